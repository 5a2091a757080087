/*
 * Tests the consent library through its builder, with a plain Activity as the caller. build()
 * needs a URL, a loader and a game intent; it finishes the caller and starts WebViewActivity, or a
 * given advertising activity, with the URL and the loader type as extras. The page loads that URL
 * and reports to sendEvent's callback through its JavaScript bridge. URLGenerator puts the
 * lower-case network country and the carrier, with underscores for spaces, into the query, and a
 * later URLGenerator keeps the first values after the network changes.
 */
package com.landatro.gdprs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.bellalin.gamee.AndroidLauncher
import com.bellalin.gamee.app
import com.bellalin.gamee.awaitValue
import com.bellalin.gamee.setNetwork
import com.landatro.gdprs.act.GDPRS
import com.landatro.gdprs.act.ui.WebViewActivity
import com.landatro.gdprs.tools.URLGenerator
import com.ma.cplus.CPlusV1
import com.ma.cplus.CPlusV2
import com.ma.loader.Loader
import com.ma.matrack3.EventActivity
import com.ma.webviewlib.js.JavascriptInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** GDPRS.Builder, the library's own entry, its WebViewActivity and the URL it loads. */
@RunWith(RobolectricTestRunner::class)
class GdprsTest {
    /**
     * A bare activity as the caller, so only what the builder starts shows up on it.
     */
    private val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The caller's package name is the key for every encrypt call in these tests.
     */
    private val key = caller.packageName
    /**
     * setUp's "DE" and "My Net" give language=de and mno=My_Net.
     */
    private val consentUrl = "https://ual.example/gdpr-s?language=de&mno=My_Net"
    /**
     * Filled by sendEvent's callback and by the reporting callback passed to URLGenerator.
     */
    private val events = mutableListOf<String>()

    @Before
    fun setUp() = setNetwork("DE", "My Net")

    /**
     * CARDS, not the default loader, so the extra shows the builder passes the chosen one through.
     */
    private fun builder() = GDPRS.Builder(caller).setLoader(Loader.Type.CARDS)
        .setGameIntent(Intent(caller, AndroidLauncher::class.java)).sendEvent { events += it }

    private fun started() = shadowOf(caller).nextStartedActivity

    private fun openPage(intent: Intent) = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

    @Test
    fun buildOpensTheConsentUrlInWebViewActivityWhosePageReportsTheCheck() {
        // build finishes the caller as soon as it has started the page.
        builder().addUALCPlusV2(CPlusV2().encrypt("https://ual.example", key)).build()
        assertTrue(caller.isFinishing)
        val intent = started()
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals(Loader.Type.CARDS, intent.getSerializableExtra("LOADER_TYPE_KEY"))
        val page = openPage(intent)
        val web = page.findViewById<WebView>(com.ma.advertisingactivity.R.id.web)
        assertEquals(consentUrl, awaitValue { shadowOf(web).lastLoadedUrl })
        (shadowOf(web).getJavascriptInterface("Android") as JavascriptInterface).run {
            didShowAdv()
            didShowGDPR()
        }
        // didShowAdv reports a passed check and didShowGDPR a failed one, in the order they were
        // called.
        assertEquals(listOf("didPassCheck", "didFailCheck"), events)
        // Neither bridge call starts an activity from the page itself.
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun onceTheCheckIsRecordedWebViewActivityStartsTheGame() {
        // With this flag stored, the page starts the game intent and finishes instead of showing
        // the consent page.
        app().getSharedPreferences("ADV_SP_NAME", 0).edit().putBoolean("ADV_SP_NAME", true).commit()
        builder().setDecryptedUal("ual.example").build()
        val page = openPage(started())
        val game = awaitValue { shadowOf(page).nextStartedActivity }
        assertEquals(AndroidLauncher::class.java.name, game.component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun everyUalFormGivesTheConsentUrl() = listOf<GDPRS.Builder.() -> Unit>(
        { addUALCPlusV1(CPlusV1().encrypt("https://ual.example", key)) },
        { addUALCPlusV2(CPlusV2().encrypt("ual.example/", key)) },
        { setDecryptedUal("ual.example") },
        { addUALClassic("https://ual.example//") } // the cipher stand-in hands it on unchanged
    ).forEach { addUal ->
        builder().apply(addUal).build()
        // Unlike the base the splash gives GDPRSActivity, the builder's extra holds the full
        // consent URL; started() takes the latest start off the caller.
        assertEquals(consentUrl, started().getStringExtra("UAL_INTENT_KEY"))
    }

    @Test
    fun disabledLoadingStaysDisabledAndTheGivenActivityIsStarted() {
        // disableLoadingState holds over the later setLoader(BALLS), and the given advertising
        // activity is started in place of WebViewActivity.
        GDPRS.Builder(caller).disableLoadingState().setLoader(Loader.Type.BALLS).setDecryptedUal("ual.example")
            .setGameIntent(Intent()).setAdvertisingActivity(EventActivity()).build()
        val intent = started()
        assertEquals(EventActivity::class.java.name, intent.component!!.className)
        assertEquals(Loader.Type.DISABLE, intent.getSerializableExtra("LOADER_TYPE_KEY"))
    }

    @Test
    fun aMissingUrlLoaderOrGameIntentThrowsAndStartsNothing() {
        // Each builder lacks one of the URL, the loader or the game intent, and each build throws.
        listOf(
            GDPRS.Builder(caller).setLoader(Loader.Type.DEFAULT).setGameIntent(Intent()),
            GDPRS.Builder(caller).setDecryptedUal("ual.example").setGameIntent(Intent()),
            GDPRS.Builder(caller).setDecryptedUal("ual.example").setLoader(Loader.Type.DEFAULT)
        ).forEach { assertThrows(KotlinNullPointerException::class.java) { it.build() } }
        // The throw comes before anything is started or the caller is finished.
        assertNull(started())
        assertFalse(caller.isFinishing)
    }

    @Test
    fun theUrlHasTheLowerCaseCountryAndTheCarrierWithUnderscoresAndKeepsTheFirstValues() {
        // "GB" and "Big Mobile Net" give language=gb and mno=Big_Mobile_Net.
        setNetwork("GB", "Big Mobile Net")
        val url = "https://u.example/gdpr-s?language=gb&mno=Big_Mobile_Net"
        assertEquals(url, URLGenerator(app()).generateURL("https://u.example/"))
        // A new generator after the network changes still returns the GB URL, so the first values
        // read are kept.
        setNetwork("FR", "Other")
        assertEquals(url, URLGenerator(app()).generateURL("https://u.example/"))
    }

    @Test
    fun aBlankCountryLeavesTheLanguageEmptyAndIsReported() {
        setNetwork("", "My Net")
        // An empty country leaves language= empty and sends "empty sim iso" to the optional
        // callback.
        assertEquals("https://u.example/gdpr-s?language=&mno=My_Net", URLGenerator(app()).generateURL("https://u.example/") { events += it })
        assertEquals(listOf("empty sim iso"), events)
    }

    @Test
    fun anUnknownCountryLeavesTheLanguageEmptyAndTheCarrierStaysOneParameter() {
        // "QQ" gives no language, and the carrier holds &, = and #, which would break the query if
        // put in raw.
        setNetwork("QQ", "A&B=C#1")
        val url = Uri.parse(URLGenerator(app()).generateURL("https://u.example/"))
        // Exactly two parameter names means the carrier's characters were escaped rather than
        // splitting the query or starting a fragment.
        assertEquals(listOf("language", "mno"), url.queryParameterNames.toList())
        assertEquals(listOf("", "A&B=C#1"), listOf(url.getQueryParameter("language"), url.getQueryParameter("mno")))
    }
}
