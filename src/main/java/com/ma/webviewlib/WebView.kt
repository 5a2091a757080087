/*
 * Extends WebView with JavaScript, DOM storage and cookies turned on, and reports page events to
 * its hosting context through WebViewImpl. Main-frame navigations are intercepted and sent through
 * redirect, which records each URL in stackUrl so that restart can reload the first one. loadUrl
 * hands any URL that is neither a network URL nor a JavaScript URL to the host as a deep link.
 * Calls from page script arrive through the GdprCallback methods and are forwarded to the host.
 */
package com.ma.webviewlib

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.ma.webviewlib.js.GdprCallback
import com.ma.webviewlib.js.JavascriptInterface

class WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : android.webkit.WebView(context, attrs, defStyleAttr), GdprCallback {
    /**
     * The hosting context must implement WebViewImpl, or construction throws ClassCastException.
     */
    var callback: WebViewImpl? = context as WebViewImpl
    // URLs opened through redirect(); the first one is reloaded by restart()
    private val stackUrl = ArrayList<String>()

    /**
     * Throws NoSuchElementException if redirect has not been called yet, so restart needs at least
     * one earlier redirect.
     */
    val firstUrl: String
        get() = stackUrl.first()

    init {
        overScrollMode = OVER_SCROLL_NEVER
        setLayerType(LAYER_TYPE_HARDWARE, null)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.userAgentString = settings.userAgentString + " MobileAppClient/Android/0.9"
        Log.i("TEST2", "user agent = " + settings.userAgentString)
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        isFocusableInTouchMode = true
        settings.setSupportMultipleWindows(false)
        addJavascriptInterface(JavascriptInterface(this), "Android")
        // Remote debugging is switched on only for debuggable builds. The call is static and
        // affects every WebView in the process.
        setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        // mixedContentMode and setAcceptThirdPartyCookies exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
            CookieManager.getInstance().setAcceptCookie(true)
        }

        // Each getter builds a new client object, so they are read only once, here.
        webViewClient = customWebViewClient
        webChromeClient = customChromeClient
        Log.e("TEST", "init")
    }

    fun redirect(url: String) {
        stackUrl.add(url)
        loadUrl(url)
    }

    /**
     * The first URL is copied before clear() empties the list the getter reads. After redirect the
     * list again holds only that URL, and clearHistory drops the back history.
     */
    fun restart() {
        val firstUrl = firstUrl
        stackUrl.clear()
        redirect(firstUrl)
        clearHistory()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The callback is re-set on attach because onDetachedFromWindow nulls it. Page events that
        // arrive while detached are dropped.
        callback = context as WebViewImpl
    }

    override fun onDetachedFromWindow() {
        callback = null
        super.onDetachedFromWindow()
    }

    override fun loadUrl(url: String) {
        Log.e("TEST", "loadUrl:$url")
        // redirect pushes a URL onto stackUrl before this check, so a deep link is recorded there
        // even though it is never loaded. For example, a URL such as "intent:…" goes to
        // openDeeplink.
        if (!URLUtil.isNetworkUrl(url) && !URLUtil.isJavaScriptUrl(url)) {
            callback?.openDeeplink(url)
        } else {
            super.loadUrl(url)
        }
    }

    private val customWebViewClient: WebViewClient
        get() = object : WebViewClient() {
            override fun onPageStarted(view: android.webkit.WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.e("TEST", "onPageStarted")
                callback?.showLoadingState()
            }

            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.e("TEST", "onPageFinished")
                callback?.showContentState()
            }

            override fun onReceivedError(
                view: android.webkit.WebView,
                request: WebResourceRequest,
                error: WebResourceError,
            ) {
                Log.e("TEST", "onReceivedError")
                Log.e("onReceivedError", request.toString())
                Log.e("onReceivedError", error.toString())
                // Only main-frame failures reach the host. Sub-resource errors are just logged,
                // and a null view.url becomes "".
                if (request.isForMainFrame) {
                    callback?.showError(view.url ?: "")
                    Log.e("onReceivedError", "showError")
                }
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: android.webkit.WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse,
            ) {
                Log.e("onReceivedHttpError", "${request.url} ${errorResponse.statusCode}")
                // The HTTP status is sent as text, for example 404 becomes "404".
                if (request.isForMainFrame) {
                    callback?.showErrorStatusCode(view.url ?: "", errorResponse.statusCode.toString())
                }
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun shouldOverrideUrlLoading(view: android.webkit.WebView, request: WebResourceRequest): Boolean {
                // A frame of the page navigates in itself.
                if (!request.isForMainFrame) return false
                // The host is told first, then the URL is reloaded through redirect so it is
                // recorded and passes the deep-link check. Returning true stops WebView from
                // loading the URL itself.
                val url = request.url
                Log.e("TEST", "shouldOverrideUrl:$url")
                callback?.redirectBroadcast(url.toString())
                redirect(url.toString())
                return true
            }
        }

    private val customChromeClient: WebChromeClient
        get() = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: android.webkit.WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                // Returning true claims the chooser, so the host must eventually invoke
                // filePathCallback, passing null to cancel, or the page waits for a selection.
                callback?.uploadFiles(filePathCallback)
                Log.e("TEST", "uploadFiles")
                return true
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.e("TEST", "onConsoleMessage:${consoleMessage.message()}")
                return super.onConsoleMessage(consoleMessage)
            }
        }

    /**
     * These GDPR and ad callbacks do nothing while callback is null, that is, between detach and
     * the next attach.
     */
    override fun acceptGDPR() {
        Log.d("TEST_WEBVIEW", "acceptGDPR")
        callback?.acceptGDPR()
    }

    override fun declineGDPR() {
        Log.d("TEST_WEBVIEW", "declineGDPR")
        callback?.declineGDPR()

    }

    override fun didShowAdv() {
        Log.d("TEST_WEBVIEW", "didShowAdv")
        callback?.didShowAdv()
    }

    override fun didShowGDPR() {
        Log.d("TEST_WEBVIEW", "didShowGDPR")
        callback?.didShowGDPR()
    }
}
