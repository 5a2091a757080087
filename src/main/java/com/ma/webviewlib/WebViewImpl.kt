/*
 * Callbacks the custom WebView uses to pass page loading state, errors, navigation, file upload
 * requests and GDPR and ad events to its hosting context, which must implement this interface.
 */
package com.ma.webviewlib

import android.net.Uri
import android.webkit.ValueCallback

interface WebViewImpl {
    fun uploadFiles(filePathCallback: ValueCallback<Array<Uri>>?)
    fun showLoadingState()
    fun showContentState()
    fun showError(url: String)
    fun showErrorStatusCode(url: String, code: String)
    fun redirectBroadcast(url: String)
    fun openDeeplink(deeplink: String)
    fun acceptGDPR()
    fun declineGDPR()
    fun didShowAdv()
    fun didShowGDPR()
}
