/*
 * Runs the install-task helper end to end under Robolectric. Task data arrives by broadcast and is
 * stored in the DataStore. A fresh App start reads it and asks the MockWebServer for the job. A
 * running subtask yields a popup with a countdown, and the end of the countdown sends an encrypted
 * PATCH and shows the thanks text. setUp must point RetrofitBuilder at the server before any app
 * start. tearDown clears the store and the shared SingleTimer, so each test begins with no task
 * and a fresh countdown. The last tests call FlowParser directly with hand-built answers.
 */
package com.ma.ph

import android.app.Activity
import android.app.Instrumentation
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper.getMainLooper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import com.bellalin.gamee.App
import com.bellalin.gamee.PrivacyPolicyActivity
import com.google.gson.Gson
import com.ma.ph.network.RetrofitBuilder
import com.ma.ph.receiver.PFIHelperReceiver
import com.ma.ph.tools.CipherUseCase
import com.ma.ph.tools.FlowParser
import com.ma.ph.tools.PROD_URL
import com.ma.ph.tools.SP_DATA
import com.ma.ph.tools.SingleTimer
import com.ma.ph.tools.dataStore
import com.ma.ph.ui.PopupView
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The install-task helper as App joins it: the install-task app's broadcast, then the app's next
 * start with that data, the task server (a MockWebServer) and the popup over the activity in front.
 */
@RunWith(RobolectricTestRunner::class)
class PFIHelperTest {
    /**
     * A new server for each test instance, started in setUp and shut down in tearDown.
     */
    private val server = MockWebServer()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * job_id 42 matches the dispatcher's /jobs/42 path, token becomes the "Bearer tok" header, and
     * package_name is the key for the icon lookup.
     */
    private val taskData = """{"user_id":"u1","token":"tok","job_id":"42","package_name":"com.example.task"}"""
    /**
     * Volatile because tests assign it on the test thread while the server's dispatcher thread
     * reads it. The default holds one running subtask, id 7, which makes the PATCH path
     * /jobs/42/subtasks/7.
     */
    @Volatile private var jobAnswer = encrypted(tasks(subtask(7)))
    /**
     * The default list has no entry for com.example.task, so the popup keeps its time icon.
     */
    @Volatile private var appsAnswer = apps("other.app" to "http://other.example/icon.png")

    @Before
    fun setUp() {
        // Robolectric's App starts reading the (empty) store now, before this test stores anything.
        shadowOf(getMainLooper()).idle()
        resetTimer()
        // Every PATCH gets a status 200 answer whatever its path. Other requests are matched by
        // path, and any unknown path gets 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                request.method == "PATCH" -> MockResponse().setBody("""{"status":"200"}""")
                request.path == "/jobs/42" -> MockResponse().setBody(jobAnswer)
                request.path == "/apps" -> MockResponse().setBody(appsAnswer)
                // A 4x2 image, so the circle cut in popupShowsAppIconFromServerList visibly
                // changes its width.
                request.path == "/icon.png" -> MockResponse().setBody(Buffer().write(png(4, 2)))
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // Set before any App is started, so the calls made after that start go to the mock server.
        RetrofitBuilder.baseUrl = server.url("/").toString()
    }

    @After
    fun tearDown() {
        resetTimer()
        // Clearing the store keeps the next test from starting with this test's task data.
        runBlocking { app.dataStore.edit { it.clear() } }
        server.shutdown()
        RetrofitBuilder.baseUrl = PROD_URL
    }

    // Job 1
    @Test
    fun installTaskBroadcastStoresItsDataAndNoneWithoutIt() {
        val receiver = ComponentName(app, PFIHelperReceiver::class.java)
        // The receiver must be exported, or the install-task app could not reach it.
        assertTrue(app.packageManager.getReceiverInfo(receiver, 0).exported)
        // A broadcast without the ReceiverData extra must leave the store empty.
        app.sendBroadcast(Intent().setComponent(receiver))
        assertStays("nothing stored") { stored() == null }
        storeTaskData()
    }

    // Job 2, and the time icon stays when the server's list has no icon for the package
    @Test
    fun appStartWithRunningSubtaskShowsPopupCountingDown() {
        val activity = startAppWithTaskData()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The popup is added as the last child of the content view, with popup_container as its
        // first child.
        assertEquals(R.id.popup_container, (content.getChildAt(content.childCount - 1) as ViewGroup).getChildAt(0).id)
        val start = SingleTimer.time
        // The countdown shows its full length first, for example 125 s as "2:05".
        assertTrue(clock(start) in times(activity))
        // Advancing the looper clock by 3 s must move the shown time down by 3, for example "2:05"
        // to "2:02".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(clock(start - 3) in times(activity))
        // Two requests are made, the job and then the apps list. After the list arrives, the time
        // icon must stay.
        waitFor("the apps list asked for") { server.requestCount == 2 }
        assertStays("time icon stays") {
            activity.view<ImageView>(R.id.popup_time_icon).visibility == View.VISIBLE &&
                activity.view<ImageView>(R.id.popup_icon).visibility == View.GONE
        }
    }

    // Job 3
    @Test
    fun countdownEndSendsEncryptedRunTimeAndShowsThanks() {
        val activity = startAppWithTaskData()
        val before = System.currentTimeMillis() / 1000
        // Idling one second past the countdown's length lets its end run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(SingleTimer.time + 1L))
        // takeRequest returns null after waiting 5 s. That ends the sequence, so first fails if no
        // PATCH ever came, and any GETs before the PATCH are skipped.
        val patch = generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }
            .first { it.method == "PATCH" }
        assertEquals("/jobs/42/subtasks/7", patch.path)
        assertEquals("Bearer tok", patch.getHeader("Authorization"))
        // The body is a JSON string holding the ciphertext. Gson unwraps the quotes, then
        // executeDec yields the plain JSON.
        val body = String(CipherUseCase().executeDec(Gson().fromJson(patch.body.readUtf8(), String::class.java)))
        val runTime = Regex("""\{"runTime":(\d+)\}""").matchEntire(body)!!.groupValues[1].toLong()
        // runTime is in epoch seconds and must fall between the test's start and now.
        assertTrue(body, runTime in before..System.currentTimeMillis() / 1000)
        // The thanks take the time's place, also in the popup of an activity opened later.
        val thanks = listOf(app.getString(R.string.thx_for_install), View.GONE)
        fun shown(a: PrivacyPolicyActivity) = listOf(a.view<TextView>(R.id.popup_text).text.toString(), a.view<View>(R.id.popup_time).visibility)
        assertEquals(thanks, shown(activity))
        assertEquals(thanks, shown(Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()))
    }

    @Test
    fun withoutTaskDataOrRunningSubtaskNothingShowsOrIsSent() {
        // With nothing stored, an app start must neither show a popup nor make any request.
        val first = startApp()
        assertStays("no popup, no request") { first.popup() == null && server.requestCount == 0 }
        // A completed subtask still makes the job request but leaves no running subtask to count
        // down.
        jobAnswer = encrypted(tasks(subtask(7, completed = true)))
        storeTaskData()
        val second = startApp()
        waitFor("the job asked for") { server.requestCount == 1 }
        // 200 s of looper time lets any countdown that had wrongly started run out and send its
        // PATCH.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(200))
        assertStays("no popup, no PATCH") { second.popup() == null && server.requestCount == 1 }
    }

    // Job 4: Picasso loads the served 4x2 PNG and CircleTransform cuts it to 2x2
    @Test
    fun popupShowsAppIconFromServerList() {
        // The icon URL points at this server's PNG for the task's own package.
        appsAnswer = apps("com.example.task" to server.url("/icon.png").toString())
        val activity = startAppWithTaskData()
        val icon = activity.view<ImageView>(R.id.popup_icon)
        // Each pass advances the main looper 50 ms, so delayed main-thread posts for the icon also
        // run.
        waitFor("icon shown", Duration.ofMillis(50)) {
            icon.visibility == View.VISIBLE && activity.view<View>(R.id.popup_time_icon).visibility == View.GONE
        }
        assertEquals(2, (icon.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun aDismissedPopupLeavesItsParentAndASecondDismissDoesNothing() {
        // A plain activity's FrameLayout, so the popup has a real parent to leave.
        val parent = FrameLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        val popup = PopupView(LayoutInflater.from(parent.context).inflate(R.layout.popup_view, parent, false).also(parent::addView))
        // The second dismiss finds no parent; it must not throw or change the count.
        popup.dismiss()
        popup.dismiss()
        assertEquals(0, parent.childCount)
    }

    // FlowParser's rules
    @Test
    fun subtaskIsFirstRunThatIsStartedNotCompletedNotFailed() {
        // Subtask 1 is not a run, 2 is completed, 3 has start 0, and 4 has failed. That leaves 5
        // as the first qualifying subtask, ahead of 6.
        val answer = tasks(
            subtask(1, type = "install"), subtask(2, completed = true), subtask(3, start = 0),
            subtask(4, failed = true), subtask(5), subtask(6)
        )
        assertEquals(5, FlowParser().getSubTaskID(encrypted(answer).toResponseBody()))
        // The same answer must parse whether it comes encrypted or as plain JSON.
        assertEquals(5, FlowParser().getSubTaskID(answer.toResponseBody()))
        // With no qualifying subtask the result is null, not an exception.
        assertNull(FlowParser().getSubTaskID(tasks(subtask(1, completed = true)).toResponseBody()))
    }

    @Test
    fun iconIsThatOfTheGivenPackage() {
        val answer = apps("a.app" to "http://a/icon.png", "b.app" to "http://b/icon.png")
        // The icon is matched by package name, and an unlisted package gives null.
        assertEquals("http://b/icon.png", FlowParser().getIconUrl(answer.toResponseBody(), "b.app"))
        assertNull(FlowParser().getIconUrl(answer.toResponseBody(), "c.app"))
    }

    @Test
    fun statusOtherThan200GivesNone() {
        assertNull(FlowParser().getSubTaskID(tasks(subtask(5), status = "500").toResponseBody()))
        assertNull(FlowParser().getIconUrl(apps("a.app" to "http://a/icon.png", status = "500").toResponseBody(), "a.app"))
    }

    /**
     * Stops any running countdown, drops the timer's list and draws a new time, so each test
     * counts from a fresh value.
     */
    private fun resetTimer() = SingleTimer.run { stopTimer(); list.clear(); generateTime() }

    /**
     * Reads the first DataStore snapshot. It is null when no task data has been stored.
     */
    private fun stored() = runBlocking { app.dataStore.data.first()[SP_DATA] }

    /** The install-task app's explicit broadcast to the exported receiver; waits until it is stored. */
    private fun storeTaskData() {
        app.sendBroadcast(Intent().setClassName(app, PFIHelperReceiver::class.java.name).putExtra("ReceiverData", taskData))
        waitFor("data stored") { stored() == taskData }
    }

    /**
     * The app's next start: a new App made and attached as Android makes it, set as the
     * application that activities attach to, then created; then the app's policy page in front.
     */
    private fun startApp(): PrivacyPolicyActivity {
        val next = Instrumentation.newApplication(App::class.java, app.baseContext)
        RuntimeEnvironment.application = next
        // onCreate runs only after the new App is set as the current application, so activities
        // built next attach to it.
        next.onCreate()
        return Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
    }

    private fun startAppWithTaskData(): PrivacyPolicyActivity {
        storeTaskData()
        // Waits for the popup, which appears only after the job answer arrives.
        return startApp().also { waitFor("popup shown") { it.popup() != null } }
    }

    private fun PrivacyPolicyActivity.popup(): View? = findViewById(R.id.popup_container)
    private fun <T : View> PrivacyPolicyActivity.view(id: Int): T = findViewById(id)
    /**
     * The texts the time switcher holds. Not its current view: Robolectric's ShadowViewAnimator
     * keeps the shown child apart from ViewAnimator's own, so TextSwitcher.setText always writes
     * the second child while the shadow alternates the shown one.
     */
    private fun times(activity: PrivacyPolicyActivity) = activity.view<TextSwitcher>(R.id.popup_time)
        .let { s -> (0 until s.childCount).map { (s.getChildAt(it) as TextView).text.toString() } }
    /**
     * Formats whole seconds as minutes and zero-padded seconds, for example 65 as "1:05" and 9 as
     * "0:09".
     */
    private fun clock(seconds: Int) = "%d:%02d".format(seconds / 60, seconds % 60)

    /** Idles the main looper (advancing its clock by [step]) until [check] holds, for up to 5 s. */
    private fun waitFor(what: String, step: Duration = Duration.ZERO, check: () -> Boolean) {
        // The deadline is wall-clock time, because the looper clock only moves by step.
        val deadline = System.currentTimeMillis() + 5000
        while (!check()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < deadline)
            // With a zero step only tasks already due run. The sleep gives the server and
            // background threads time to progress.
            shadowOf(getMainLooper()).idleFor(step)
            Thread.sleep(10)
        }
    }

    /** For asynchronous work that must change nothing: [check] holds for half a second. */
    private fun assertStays(what: String, check: () -> Boolean) = repeat(25) {
        shadowOf(getMainLooper()).idle()
        assertTrue(what, check())
        Thread.sleep(20)
    }

    /**
     * The defaults describe a qualifying subtask: type run, not completed, started at 123, not
     * failed.
     */
    private fun subtask(id: Int, type: String = "run", completed: Boolean = false, start: Long = 123, failed: Boolean = false) =
        """{"id":$id,"type":"$type","is_completed":$completed,"start_time":$start,"is_failed":$failed}"""
    /**
     * The status is a string, and "200" is the only value the parser accepts, going by
     * statusOtherThan200GivesNone.
     */
    private fun tasks(vararg subtasks: String, status: String = "200") =
        """{"status":"$status","response":{"subtasks":[${subtasks.joinToString(",")}]}}"""
    private fun apps(vararg icons: Pair<String, String>, status: String = "200") =
        """{"status":"$status","response":[${icons.joinToString(",") { """{"package_name":"${it.first}","icon":"${it.second}"}""" }}]}"""

    /** An answer as the server encrypts it: a JSON string of the Base64 text, line breaks escaped. */
    private fun encrypted(json: String) = "\"" + CipherUseCase().executeEnc(json).replace("\n", "\\n") + "\""

    private fun png(width: Int, height: Int) = ByteArrayOutputStream().also {
        // Writes a fully transparent ARGB PNG of the given size.
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", it)
    }.toByteArray()
}
