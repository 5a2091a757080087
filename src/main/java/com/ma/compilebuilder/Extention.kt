/*
 * Infix helpers build a list of alternatives, where each alternative is a list of builders: and
 * groups builders, and or starts a new alternative. Infix calls bind left to right, so a and b or
 * c gives [[a,b],[c]], and andAbstractBuilder d then makes it [[a,b],[c,d]].
 */
package com.ma.compilebuilder

import com.ma.abstractlibrary.AbstractBuilder

/**
 * Null stays null, and any text with a non-blank character is returned unchanged.
 */
fun String?.nullIfBlank():String?{
    if (this?.isBlank()==true)
        return null
    return this
}
infix fun AbstractBuilder. and(x:AbstractBuilder):ArrayList<AbstractBuilder>{
    return arrayListOf(this,x)
}
/**
 * Mutates and returns the receiver, so a chain keeps adding to one list.
 */
infix fun ArrayList<AbstractBuilder>.and(x:AbstractBuilder):ArrayList<AbstractBuilder>{
    add(x)
    return this
}

/**
 * Named apart from and because both overloads would erase to the same JVM signature; on an empty
 * list, last() throws NoSuchElementException.
 */
infix fun ArrayList<ArrayList<AbstractBuilder>>.andAbstractBuilder(x: AbstractBuilder):ArrayList<ArrayList<AbstractBuilder>>{
    this.last().add(x)
    return this
}

infix fun AbstractBuilder. or (x:AbstractBuilder):ArrayList<ArrayList<AbstractBuilder>>{
    return arrayListOf(arrayListOf(this),arrayListOf(x))
}

infix fun AbstractBuilder. or (x:ArrayList<AbstractBuilder>):ArrayList<ArrayList<AbstractBuilder>>{
    return arrayListOf(arrayListOf(this),x)
}

infix fun ArrayList<AbstractBuilder>. or (x:AbstractBuilder):ArrayList<ArrayList<AbstractBuilder>>{
    return arrayListOf(this,arrayListOf(x))
}
infix fun ArrayList<AbstractBuilder>. or (x:ArrayList<AbstractBuilder>):ArrayList<ArrayList<AbstractBuilder>>{
    return arrayListOf(this,x)
}
infix fun ArrayList<ArrayList<AbstractBuilder>>.orAbstractBuilder(x:ArrayList<AbstractBuilder>):ArrayList<ArrayList<AbstractBuilder>>{
    this.add(x)
    return this
}


infix fun ArrayList<ArrayList<AbstractBuilder>>.orAbstractBuilder(x:AbstractBuilder):ArrayList<ArrayList<AbstractBuilder>>{
    this.add(arrayListOf(x))
    return this
}
