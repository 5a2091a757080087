package com.ma.webviewlib.js

/** Hands the page's calls to the callback. */
class JavascriptInterface(private val callback: GdprCallback) {
    @android.webkit.JavascriptInterface
    fun acceptGDPR() = callback.acceptGDPR()

    @android.webkit.JavascriptInterface
    fun declineGDPR() = callback.declineGDPR()

    @android.webkit.JavascriptInterface
    fun didShowAdv() = callback.didShowAdv()

    @android.webkit.JavascriptInterface
    fun didShowGDPR() = callback.didShowGDPR()
}
