/*
 * Robolectric tests of AdvertisingActivity that call its WebView client, chrome client and the
 * "Android" JavaScript interface the way a WebView would, then check which views show, what the
 * activity started and what the WebView loaded. Each test calls open first, because open stores
 * the new activity in the field that the web, client and page getters read. state() reduces what
 * is on screen to resource entry names plus the error text, so each expected state is a short
 * list. A game start counts only when the next started activity is AndroidLauncher and the advert
 * activity is finishing.
 */
package com.ma.advertisingactivity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.TextView
import com.bellalin.gamee.AndroidLauncher
import com.ma.loader.Loader
import com.ma.webviewlib.WebView
import com.ma.webviewlib.js.JavascriptInterface
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.`when`
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The WebView's callbacks are driven as the WebView would call them. */
@RunWith(RobolectricTestRunner::class)
class AdvertisingActivityTest {
    private lateinit var activity: AdvertisingActivity
    /**
     * A getter, not a stored value, so after a second open it returns the new activity's WebView.
     */
    private val web get() = activity.findViewById<WebView>(R.id.web)
    private val client get() = shadowOf(web).webViewClient
    /**
     * The cast only works if the activity registered a JavascriptInterface under the name
     * "Android".
     */
    private val page get() = shadowOf(web).getJavascriptInterface("Android") as JavascriptInterface

    private fun open(type: Loader.Type = Loader.Type.DEFAULT) =
        openAdvert(AdvertisingActivity::class.java, "https://ual.example/", type).also { activity = it }

    /**
     * Only url and isForMainFrame are stubbed, so every other getter of the mock returns Mockito's
     * default, such as null or false.
     */
    private fun request(url: String, mainFrame: Boolean = true) = mock(WebResourceRequest::class.java).also {
        `when`(it.url).thenReturn(Uri.parse(url))
        `when`(it.isForMainFrame).thenReturn(mainFrame)
    }

    /**
     * Reports a host lookup failure for the start URL; mainFrame chooses whether it counts as a
     * failure of the page or of a sub-resource.
     */
    private fun WebViewClient.failed(mainFrame: Boolean = true) =
        onReceivedError(web, request("https://ual.example/", mainFrame), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })

    /** Which of page, loader, error layout and refresh button show, and the error text if shown. */
    private fun state(): List<String> {
        // The order of this list sets the order of the names in the result, which is why the
        // expected lists put layout_no_internet before btn_refresh.
        val shown = listOf(R.id.web, R.id.progress_bar, R.id.layout_no_internet, R.id.btn_refresh)
            .filter { activity.findViewById<View>(it).isShown }
        // isShown holds only when the view and all its ancestors are visible, so the text is added
        // only while the error layout is on screen.
        val text = activity.findViewById<TextView>(R.id.tv_no_internet).takeIf { it.isShown }?.text
        // For example, the error state gives ["layout_no_internet", "btn_refresh", "No internet
        // connection"].
        return shown.map(activity.resources::getResourceEntryName) + listOfNotNull(text?.toString())
    }

    private val content = listOf("web")
    private val loading = listOf("progress_bar")
    private val noInternet = listOf("layout_no_internet", "btn_refresh", "No internet connection")

    /**
     * nextStartedActivity takes the intent off Robolectric's queue, so each call checks the next
     * start; both conditions together show the game began and the advert left.
     */
    private fun gameStarted(a: Activity) =
        shadowOf(a).nextStartedActivity?.component?.className == AndroidLauncher::class.java.name && a.isFinishing

    @Test
    fun pageStatesFollowTheWebView() {
        open()
        // The URL from the intent extra is loaded during setup.
        assertEquals("https://ual.example/", shadowOf(web).lastLoadedUrl)
        // Between the start of the load and onPageFinished, the loader shows and the page is
        // hidden.
        assertEquals(loading, state())
        client.onPageFinished(web, "https://ual.example/")
        assertEquals(content, state())
        client.onPageStarted(web, "https://ual.example/", null)
        assertEquals(loading, state())
        client.failed()
        assertEquals(noInternet, state())
    }

    @Test
    fun onlyMainFrameErrorsShowAndTheyHoldUntilTheNextLoad() {
        open()
        // A sub-frame error is ignored, so the page still appears once it finishes.
        client.failed(mainFrame = false)
        client.onPageFinished(web, "https://ual.example/")
        assertEquals(content, state())
        client.failed()
        // A main-frame error outlasts onPageFinished; only the next onPageStarted clears it.
        client.onPageFinished(web, "https://ual.example/")
        assertEquals(noInternet, state())
        client.onPageStarted(web, "https://ual.example/", null)
        client.onPageFinished(web, "https://ual.example/")
        assertEquals(content, state())
    }

    @Test
    fun refreshReloadsAndRevealsThePageAfterOneSecondUnlessAnErrorComesFirst() {
        open()
        client.failed()
        val refresh = activity.findViewById<View>(R.id.btn_refresh)
        val looper = shadowOf(Looper.getMainLooper())
        // The refresh button reloads once and reveals the page only after 1000 ms of looper time:
        // at 999 ms the error is still up, and 1 ms later the content shows.
        refresh.performClick()
        assertEquals(1, shadowOf(web).reloadInvocations)
        looper.idleFor(Duration.ofMillis(999))
        assertEquals(noInternet, state())
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(content, state())

        // Here an error arrives after the click but before the delay ends, and the delayed reveal
        // does not hide it, even after 2 s.
        client.failed()
        refresh.performClick()
        client.failed()
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(noInternet, state())
    }

    @Test
    fun disabledLoaderShowsContentAtOnce() {
        // With DISABLE there is no loading phase: the page shows at once and stays shown when a
        // new load starts.
        open(Loader.Type.DISABLE)
        assertEquals(content, state())
        client.onPageStarted(web, "https://ual.example/", null)
        assertEquals(content, state())
    }

    @Test
    fun acceptedConsentStartsTheGameNowAndAtOnceOnLaterVisits() {
        open()
        assertFalse(gameStarted(activity))
        // The interface method is called directly, and the game starts at once.
        page.acceptGDPR()
        assertTrue(gameStarted(activity))
        // A fresh activity starts the game during setup, so the acceptance is remembered beyond
        // the activity that received it.
        assertTrue(gameStarted(open()))
    }

    @Test
    fun declinedConsentShowsTheSnackbarAndStays() {
        open()
        page.declineGDPR()
        // Runs what was posted to the main looper so the Snackbar's text view exists before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val snackbar = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("You declined the terms", snackbar.text.toString())
        assertFalse(gameStarted(activity))
    }

    /** The link that the chooser started for [link] offers, or null when nothing was started. */
    private fun chosenFor(link: String): String? {
        // Goes through the WebView's own loadUrl; a result of null means the link was loaded in
        // place and no activity was started.
        web.loadUrl(link)
        val chooser = shadowOf(activity).nextStartedActivity ?: return null
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString
    }

    @Test
    fun aPageLinkToAMissingAppOpensAChooserForItsStorePage() {
        open()
        // The deeplink belongs to an app that is not installed, so the chooser wraps a VIEW intent
        // for that app's store page.
        client.shouldOverrideUrlLoading(web, request("tg://resolve?domain=news"))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("market://details?id=org.telegram.messenger", view.dataString)
    }

    @Test
    fun deeplinksOfInstalledAppsAndUnlistedSchemesOpenAsTheyAre() {
        open()
        // Before the package is installed the link is sent to the store; once installPackage adds
        // it, the same link is passed on unchanged. A mail link passes unchanged, a link with a
        // space is still mapped to the store, and a javascript link loads in the WebView.
        assertEquals("market://details?id=com.whatsapp", chosenFor("whatsapp://send?text=hi"))
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        assertEquals("whatsapp://send?text=hi", chosenFor("whatsapp://send?text=hi"))
        assertEquals("mailto:a@b.example", chosenFor("mailto:a@b.example"))
        assertEquals("market://details?id=org.telegram.messenger", chosenFor("tg://msg?text=a b"))
        assertNull(chosenFor("javascript:void(0)"))
        assertEquals("javascript:void(0)", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aFrameNavigatesInItselfAndTheSecurePageTakesNoPlainHttpContent() {
        open()
        // Returning false leaves the sub-frame navigation to the WebView, and the last loaded URL
        // stays the start page.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://frame.example/next", mainFrame = false)))
        assertEquals("https://ual.example/", shadowOf(web).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
    }

    /** Opens the page's file chooser and answers it; gives what the page's callback received. */
    private fun chooseFile(resultCode: Int, data: Intent?): Array<Uri>? {
        var received: Array<Uri>? = null
        // The lambda stands in for the ValueCallback and records what the page would receive; the
        // file chooser parameters are null.
        shadowOf(web).webChromeClient.onShowFileChooser(web, { received = it }, null)
        // The chooser started for a result wraps a GET_CONTENT intent for images.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        val pick = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, "image/*"), listOf(pick.action, pick.type))
        // receiveResult sends the result back to the activity under the request code of the intent
        // it started.
        shadowOf(activity).receiveResult(started, resultCode, data)
        return received
    }

    @Test
    fun aPickedImageReachesThePage() {
        open()
        val image = Uri.parse("content://media/external/images/media/7")
        assertArrayEquals(arrayOf(image), chooseFile(Activity.RESULT_OK, Intent().setData(image)))
    }

    @Test
    fun aCancelledChooserGivesThePageAnEmptyArray() {
        open()
        // A cancelled chooser with no data gives an empty array, not null.
        assertArrayEquals(arrayOf<Uri>(), chooseFile(Activity.RESULT_CANCELED, null))
    }
}
