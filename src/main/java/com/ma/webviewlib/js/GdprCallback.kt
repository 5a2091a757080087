package com.ma.webviewlib.js

/** The calls a page makes through the "Android" JavaScript interface. */
interface GdprCallback {
    fun acceptGDPR()
    fun declineGDPR()
    fun didShowAdv()
    fun didShowGDPR()
}
