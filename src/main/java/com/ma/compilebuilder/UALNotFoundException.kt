/*
 * Exception subclass taking an optional message, which is null when omitted.
 */
package com.ma.compilebuilder

class UALNotFoundException(message:String? =null):Exception(message)
