/*
 * Robolectric tests of EventActivity and MATrackBuilder's tracking. The activity waits for a user
 * id in MATrackBuilder.userIdChannel, loads the page with that id added, posts device info to
 * /devices, and posts the click id to /click_id with the token that /devices returned. The tests
 * point APIBase.baseUrl at a local MockWebServer and queue its answers in order with answer.
 * nextRequest idles the main looper while it waits, so coroutines on the main thread keep running.
 * userIdChannel is static and shared across tests, so each test sets or clears it before relying
 * on it.
 */
package com.ma.matrack3

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.widget.TextView
import com.ma.advertisingactivity.R
import com.ma.advertisingactivity.openAdvert
import com.ma.advertisingactivity.waitFor
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.`when`
import org.mockito.Mockito.mock
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/** The tracking server is a local MockWebServer, set as APIBase.baseUrl. */
@RunWith(RobolectricTestRunner::class)
class EventActivityTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server.
     */
    private val server = MockWebServer()
    /**
     * Captured when the instance is made, before trackingServer overwrites it, and put back in
     * stop.
     */
    private val oldBaseUrl = com.ma.matrack3.network.APIBase.baseUrl

    @Before
    fun trackingServer() {
        server.start()
        com.ma.matrack3.network.APIBase.baseUrl = server.url("/").toString()
    }

    @After
    fun stop() {
        com.ma.matrack3.network.APIBase.baseUrl = oldBaseUrl
        server.shutdown()
    }

    /**
     * Each call queues one response; MockWebServer serves them in the order requests arrive,
     * whatever the path.
     */
    private fun answer(code: Int = 200, token: String = "tok-1") =
        server.enqueue(MockResponse().setResponseCode(code).setBody("""{"token":"$token"}"""))

    /** The next request to the server within [ms], idling the main looper meanwhile. */
    private fun nextRequest(ms: Long = 10_000): RecordedRequest? {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            // Polls in 20 ms slices so the main looper runs between polls; gives null once ms has
            // passed with no request.
            server.takeRequest(20, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    /** The paths of the requests that come until none has come for a second. */
    private fun callsUntilQuiet() = generateSequence(nextRequest()) { nextRequest(1000) }.map { it.path }.toList()

    private fun userIdIs(id: String) {
        MATrackBuilder.sendUserId(id)
        // sendUserId may not update the channel at once, so the test waits until it shows the id.
        waitFor("user id $id") { MATrackBuilder.userIdChannel.value == id }
    }

    private fun open() = openAdvert(EventActivity::class.java, "https://ual.example/p?x=1")

    /**
     * Parses a form-encoded body by splitting on '&' and '=' and decoding only the values;
     * readUtf8 consumes the body, so this can run once per request.
     */
    private fun RecordedRequest.form() = body.readUtf8().split("&")
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    @Test
    fun onceTheUserIdIsKnownItLoadsThePageWithItAndRegistersTheDeviceThenSendsTheClickId() {
        // An empty value means the id is not known yet; for 300 ms after opening, nothing is
        // requested and nothing loads.
        MATrackBuilder.userIdChannel.value = ""
        answer(token = "tok-1")
        answer()
        val activity = open()
        val web = shadowOf(activity.findViewById<android.webkit.WebView>(R.id.web))
        assertNull(nextRequest(300))
        assertNull(web.lastLoadedUrl)

        MATrackBuilder.sendUserId("dev-1")
        waitFor("page load") { web.lastLoadedUrl != null }
        val page = Uri.parse(web.lastLoadedUrl)
        assertEquals("/p", page.path)
        assertEquals("1", page.getQueryParameter("x"))
        // The id goes into aff_sub9 as one value, "am_device_id=dev-1", after the page's own query
        // parameters.
        assertEquals("am_device_id=dev-1", page.getQueryParameter("aff_sub9"))

        val register = nextRequest()!!
        assertEquals("POST /devices", "${register.method} ${register.path}")
        // The expected form comes from getDeviceInfo with the same id, and fields that are null
        // are not sent.
        val i = getDeviceInfo(activity, "dev-1")
        val sent = mapOf(
            "infa" to i.infa, "idfv" to i.idfv, "number" to "${i.number}", "version" to i.version,
            "height" to "${i.height}", "width" to "${i.width}", "locale" to i.locale, "app_id" to i.appId,
            "platform" to i.platform, "manufacture" to i.manufacture, "model" to i.model,
            "version_os" to i.versionOs, "sdk_version" to i.sdkVersion, "country" to i.country
        ).filterValues { it != null }
        assertEquals(sent, register.form())

        val click = nextRequest()!!
        assertEquals("POST /click_id", "${click.method} ${click.path}")
        // The token from the /devices response is sent as the bare Authorization header.
        assertEquals("tok-1", click.getHeader("Authorization"))
        // The bodies are compared as parsed JSON, so key order and spacing do not matter.
        assertEquals(JsonParser.parseString("""{"click_id":"am_device_id=dev-1"}"""), JsonParser.parseString(click.body.readUtf8()))
    }

    @Test
    fun withoutAUrlNothingLoadsButTheDeviceIsRegisteredAndTheClickIdSent() {
        userIdIs("dev-5")
        answer(); answer()
        // Without intent extras there is no page URL, yet the tracking calls still run.
        val activity = Robolectric.buildActivity(EventActivity::class.java).setup().get()
        assertEquals(listOf("/devices", "/click_id"), callsUntilQuiet())
        assertNull(shadowOf(activity.findViewById<android.webkit.WebView>(R.id.web)).lastLoadedUrl)
    }

    @Test
    fun aCancelledWaitForTheUserIdLeavesNoCollectorBehind() {
        MATrackBuilder.userIdChannel.value = ""
        // Counts collectors left by earlier tests in the same process; the wait adds exactly one,
        // and cancelling it must remove that one.
        val others = MATrackBuilder.userIdChannel.subscriptionCount.value
        val wait = CoroutineScope(Dispatchers.Main).async { MATrackBuilder.getUserIdChannelValue() }
        waitFor("the wait") { MATrackBuilder.userIdChannel.subscriptionCount.value == others + 1 }
        wait.cancel()
        waitFor("no collector left") { MATrackBuilder.userIdChannel.subscriptionCount.value == others }
    }

    @Test
    fun failedCallsRetryOncePerRefreshTap() {
        userIdIs("dev-2")
        // The responses are served in this order: two 500s fail registration twice, the third
        // registration gets tok-2 and its click id gets 500, and the last tap sends only the click
        // id, which succeeds.
        answer(500); answer(500); answer(token = "tok-2"); answer(500); answer()
        val refresh = open().findViewById<View>(R.id.btn_refresh)
        val calls = mutableListOf(callsUntilQuiet())
        repeat(3) {
            refresh.performClick()
            calls += callsUntilQuiet()
        }
        val (register, click) = "/devices" to "/click_id"
        // One list per round, showing that a registration that succeeded is not repeated.
        assertEquals(listOf(listOf(register), listOf(register), listOf(register, click), listOf(click)), calls)
    }

    @Test
    fun eachWaitForTheUserIdEndsSoALaterIdStillReachesTheNextWait() {
        // The second id has to reach a new wait, which shows that the first wait stopped
        // collecting once it got its value.
        for (id in listOf("dev-3", "dev-4")) {
            userIdIs(id)
            val wait = CoroutineScope(Dispatchers.Main).async { MATrackBuilder.getUserIdChannelValue() }
            waitFor("wait for $id") { wait.isCompleted }
            assertEquals(id, runBlocking { wait.await() })
        }
    }

    @Test
    fun aServerErrorOfThePageShowsTheServerErrorScreenButOneOfASubResourceDoesNot() {
        // No tracking here: nothing of this activity may wait for a later test's user id.
        val activity = open().also { it.scope.cancel() }
        val web = activity.findViewById<android.webkit.WebView>(R.id.web)
        val client = shadowOf(web).webViewClient
        // Only isForMainFrame is stubbed on the request, which is all the client reads here.
        fun httpError(code: Int, mainFrame: Boolean) = client.onReceivedHttpError(
            web,
            mock(WebResourceRequest::class.java).also { `when`(it.isForMainFrame).thenReturn(mainFrame) },
            WebResourceResponse("text/html", "utf-8", code, "Error", null, null)
        )
        client.onPageFinished(web, "https://ual.example/p")
        httpError(404, mainFrame = false)
        // A 404 on a sub-resource leaves the page on screen.
        assertTrue(web.isShown)
        httpError(503, mainFrame = true)
        val shown = listOf(R.id.web, R.id.layout_no_internet, R.id.btn_refresh).map { activity.findViewById<View>(it).isShown }
        // A 503 on the page hides the WebView and shows the error layout without the refresh
        // button, with the server message in place of the connection message.
        assertEquals(listOf(false, true, false), shown)
        assertEquals("The server is not answering. Please try again later.", activity.findViewById<TextView>(R.id.tv_no_internet).text.toString())
    }

    @Test
    @Config(qualifiers = "fr-rCA-w360dp-h640dp-mdpi")
    fun deviceInfoTakesTheDisplayLocaleAndAppAsTheServerWantsThem() {
        ShadowBuild.setManufacturer("Acme")
        ShadowBuild.setModel("Acme One")
        // With a null user id, infa is null.
        val info = getDeviceInfo(RuntimeEnvironment.getApplication(), null)
        assertEquals("Acme", info.manufacture)
        assertNull(info.infa)
        assertEquals(listOf("fr", "CA"), listOf(info.locale, info.country))
        assertEquals(listOf(360, 640), listOf(info.width, info.height))
        assertEquals(listOf("com.bellalin.gamee", "Android", 1), listOf(info.appId, info.platform, info.number))
    }
}
