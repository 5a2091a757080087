/*
 * Enum pairing each of three user states with a fixed integer from 0 to 2, exposed as value.
 */
package com.ma.compilebuilder

enum class User(val value:Int) {
    Unchecked(0),
    Motive(1),
    Organic(2)
    ;
}
