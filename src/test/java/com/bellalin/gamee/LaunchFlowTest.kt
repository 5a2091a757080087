/*
 * Runs SplashActivity under Robolectric and follows where its launch leads. On a first launch the
 * splash pings a fixed list of packages by broadcast and saves the traffic source it finds; with
 * no answer it saves organic and starts the consent page for a result. A pong, or an installed
 * package, leads straight to the game. A launch with a saved organic source opens the consent
 * page, whose JavaScript bridge leads to the game, to an advertising activity that carries the
 * game intent, or to the splash finishing. LaunchSupport's helpers idle the main looper while
 * waiting and read the pings and saved sources.
 */
package com.bellalin.gamee

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.landatro.gdprs.abs.GDPRSActivity
import com.ma.loader.Loader
import com.ma.matrack3.EventActivity
import com.ma.webviewlib.js.JavascriptInterface
import com.sdk.checkertraffick.model.SourceResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult

/** The launch flow through SplashActivity's own builder: traffic check, consent page, game or advertising. */
@RunWith(RobolectricTestRunner::class)
class LaunchFlowTest {
    /**
     * The packages the traffic check pings, in the order its broadcasts go out.
     */
    private val pinged = listOf("com.pa.aurum", "com.merchfox", "one.pro.fit")
    /**
     * Built from setUp's network: country "DE" in lower case and carrier "My Net" with its space
     * as an underscore.
     */
    private val consentUrl = "https://ual.example/gdpr-s?language=de&mno=My_Net"

    @Before
    fun setUp() {
        // Cleared before each test so an earlier test's pong cannot decide this launch.
        resetPongBuffer()
        setNetwork("DE", "My Net")
    }

    /**
     * setup() runs the activity through create, start and resume, so the launch flow has begun
     * when it returns.
     */
    private fun launchSplash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** The consent page the splash started for its result (taken off both of its lists). */
    private fun consentRequest(splash: Activity): IntentForResult =
        awaitValue { shadowOf(splash).nextStartedActivityForResult }.also { shadowOf(splash).nextStartedActivity }

    /**
     * Only the started component's class name is compared.
     */
    private fun assertGame(intent: Intent) = assertEquals(AndroidLauncher::class.java.name, intent.component!!.className)

    @Test
    fun splashShowsItsLoaderAndRunsTheTrafficCheckBeforeTheConsentCheck() {
        val splash = launchSplash()
        val loader = splash.findViewById<Loader>(com.ma.compilebuilder.R.id.loader)
        assertEquals(View.VISIBLE, loader.findViewById<View>(com.ma.loader.R.id.default_container).visibility)
        // Nothing has started when setup returns; the consent request shows up only after the main
        // looper runs.
        assertNull(shadowOf(splash).nextStartedActivity)
        val request = consentRequest(splash)
        // All three pings went out before the consent request, and with no pong the saved source
        // is organic.
        assertEquals(pinged, pings())
        assertEquals(SourceResponse.organic(), savedSource())
        assertEquals(58008, request.requestCode)
        assertEquals(GDPRSActivity::class.java.name, request.intent.component!!.className)
        // The extra holds only the base; the page appends the path and the country and carrier
        // query itself, as consentUrl shows.
        assertEquals("https://ual.example/", request.intent.getStringExtra("UAL_INTENT_KEY"))
        assertEquals(Loader.Type.DEFAULT, request.intent.getSerializableExtra("LOADER_TYPE_KEY"))
    }

    @Test
    fun anInstallTaskAppAnsweringThePingGetsTheGame() {
        val splash = launchSplash()
        // Waits until every ping is out, so the pong answers a check that is already waiting.
        awaitValue { pings().takeIf { it == pinged } }
        sendPong("com.pa.aurum")
        // The game must start within 1500 ms of the pong rather than the default 5000.
        assertGame(nextStarted(splash, 1500))
        assertTrue(splash.isFinishing)
        assertEquals(SourceResponse.aurum(), savedSource())
    }

    @Test
    fun anInstalledTaskAppGetsTheGameAndItsSavedResultHoldsWithoutAnotherPing() {
        // Installed before launch, so the check finds the package without any pong, and the saved
        // source names that package.
        installPackages("com.targetcoins.android")
        assertGame(nextStarted(launchSplash()))
        assertEquals(SourceResponse.appcent(), savedSource())

        // With the package gone and earlier broadcasts cleared, the second launch can rely only on
        // the saved source: it starts the game and pings nothing.
        removePackages("com.targetcoins.android")
        shadowOf(app()).clearBroadcastIntents()
        assertGame(nextStarted(launchSplash(), 1500))
        assertEquals(emptyList<String>(), pings())
    }

    /** A later launch of an organic user: the consent page is open and has loaded. */
    private class Consent(val splash: Activity, val request: IntentForResult, val page: GDPRSActivity) {
        val web: WebView = page.findViewById(com.ma.advertisingactivity.R.id.web)
        /**
         * The bridge the page's script calls as "Android"; the tests call its methods directly, as
         * the page would.
         */
        val android = shadowOf(web).getJavascriptInterface("Android") as JavascriptInterface

        /** Hands the page's result to the splash, as Android does once the page finishes. */
        fun deliver() {
            assertTrue(page.isFinishing)
            // receiveResult finds the pending request by its intent and passes the page's result
            // code and data to the splash.
            shadowOf(splash).receiveResult(request.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        }
    }

    private fun openConsent(): Consent {
        // A saved organic source makes the splash go straight to the consent page, as on a later
        // launch.
        saveSource(SourceResponse.organic())
        val splash = launchSplash()
        val request = consentRequest(splash)
        // Built from the exact intent the splash requested, so the page sees the same extras.
        val page = Robolectric.buildActivity(GDPRSActivity::class.java, request.intent).setup().get()
        val consent = Consent(splash, request, page)
        // The URL loads later, so each test waits here before using the page.
        awaitValue { shadowOf(consent.web).lastLoadedUrl }
        return consent
    }

    @Test
    fun acceptingConsentStartsTheGame() = openConsent().run {
        assertEquals(consentUrl, shadowOf(web).lastLoadedUrl)
        // Accepting through the bridge finishes the page with a result that makes the splash start
        // the game.
        android.acceptGDPR()
        deliver()
        assertGame(nextStarted(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun anAdvertShownStartsTheAdvertisingActivity() = openConsent().run {
        // The advertising activity gets the game intent, the loader type and the full consent URL
        // instead of the base.
        android.didShowAdv()
        deliver()
        val adv = nextStarted(splash)
        assertEquals(EventActivity::class.java.name, adv.component!!.className)
        assertGame(adv.getParcelableExtra("GAME_INTENT_KEY")!!)
        assertEquals(Loader.Type.DEFAULT, adv.getSerializableExtra("LOADER_TYPE_KEY"))
        assertEquals(consentUrl, adv.getStringExtra("UAL_INTENT_KEY"))
    }

    @Test
    fun backOnTheConsentPageFinishesTheSplash() = openConsent().run {
        // Back finishes the page; its result makes the splash finish without starting anything.
        page.onBackPressed()
        deliver()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aRelaunchAfterConsentInTheAdvertisingPageStillOpensTheConsentPage() {
        // Unlike WebViewActivity in GdprsTest, which starts the game once this flag is stored, the
        // splash still opens the consent page.
        app().getSharedPreferences("ADV_SP_NAME", 0).edit().putBoolean("ADV_SP_NAME", true).commit()
        assertEquals(consentUrl, shadowOf(openConsent().web).lastLoadedUrl)
    }
}
