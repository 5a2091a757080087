/*
 * Robolectric tests of CompileBuilder and CompileBuilderActivity, through a splash whose
 * insertYourCodeHere builds a chain from the companion's checks. The splash then starts
 * AdvertisingActivity with the URL the last check returned, or starts the game intent when a check
 * stops the chain. runSplash has to set the companion fields before it builds the activity,
 * because they are read during setup. Each Check fake records the URL it received, which shows the
 * order of the checks and whether a check ran at all.
 */
package com.ma.compilebuilder

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ma.abstractlibrary.AbstractBuilder
import com.ma.advertisingactivity.AdvertisingActivity
import com.ma.cplus.CPlusV2
import com.ma.loader.Loader
import kotlinx.coroutines.channels.Channel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CompileBuilderTest {
    /** A check that answers [answer] and remembers the URL it was given. */
    class Check(private val answer: String?) : AbstractBuilder() {
        /**
         * Stays null when the check never ran, which is how the tests show a later check was
         * skipped.
         */
        var given: String? = null
        override suspend fun checkUser(
            activity: Activity, ual: String, loaderType: Loader.Type,
            channel: Channel<String>, sendEventCallback: (String) -> Unit
        ): String? = answer.also { given = ual }
    }

    /** A splash like the app's, with the hearts loader and the checks of the test. */
    class HeartsSplash : CompileBuilderActivity() {
        /**
         * Called by the base activity during setup and reads the companion state that runSplash
         * set.
         */
        override fun insertYourCodeHere() = builder(this).build()
    }

    companion object {
        /**
         * Static so the splash, which the framework creates, can reach them; each runSplash
         * overwrites both, so no values carry over from an earlier call.
         */
        var checks = arrayListOf<AbstractBuilder>()
        var alternatives: ArrayList<ArrayList<AbstractBuilder>>? = null

        /**
         * skip names one part to leave out, so that build's missing-part exceptions can be
         * reached; the default "" adds all four.
         */
        fun builder(activity: Activity, skip: String = "") = CompileBuilder.Builder().addContext(activity).apply {
            if (skip != "loader") setLoader(Loader.Type.HEARTS)
            if (skip != "game") addGameIntent(Intent("GAME"))
            if (skip != "ual") addUALCPlusV2(CPlusV2().encrypt("ual.example", activity.packageName))
            if (skip != "event") sendEvent {}
            // The plain list runs in sequence, and the alternatives hold groups that are tried one
            // after another.
            addCheck(checks)
            alternatives?.let { addCheck(it) }
        }
    }

    private fun runSplash(vararg checks: AbstractBuilder, alternatives: ArrayList<ArrayList<AbstractBuilder>>? = null): Activity {
        // Frames only when the clock is moved: the hearts restart without end.
        ShadowChoreographer.setPaused(true)
        Companion.checks = arrayListOf(*checks)
        Companion.alternatives = alternatives
        // Idling the main looper lets the chain of suspending checks finish before the assertions.
        return Robolectric.buildActivity(HeartsSplash::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun checksRunInOrderOnThePreviousUrlThenTheAdvertisingActivityStarts() {
        val first = Check("https://next.example/")
        val second = Check("https://last.example/")
        val splash = runSplash(first, second)
        val loader = splash.findViewById<Loader>(R.id.loader)
        assertEquals(View.VISIBLE, loader.findViewById<View>(com.ma.loader.R.id.hearts_container).visibility)
        assertEquals(View.GONE, loader.findViewById<View>(com.ma.loader.R.id.default_container).visibility)
        // Each check receives the URL returned by the one before it, and the advertising activity
        // gets the last one.
        assertEquals("https://ual.example/", first.given)
        assertEquals("https://next.example/", second.given)
        val adv = shadowOf(splash).nextStartedActivity
        assertEquals(AdvertisingActivity::class.java.name, adv.component!!.className)
        assertEquals("GAME", adv.getParcelableExtra<Intent>("GAME_INTENT_KEY")!!.action)
        assertEquals(Loader.Type.HEARTS, adv.getSerializableExtra("LOADER_TYPE_KEY"))
        assertEquals("https://last.example/", adv.getStringExtra("UAL_INTENT_KEY"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aNullOrBlankUrlStopsTheChecksAndStartsTheGame() = listOf(null, "", " ").forEach { answer ->
        val never = Check("https://never.example/")
        val splash = runSplash(Check(answer), never)
        assertEquals("GAME", shadowOf(splash).nextStartedActivity.action)
        assertNull(never.given)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aStoppedGroupGivesWayToTheNextAndWhenAllStopTheGameStarts() {
        val stops = Check(null)
        val never = Check("https://never.example/")
        val passes = Check("https://second.example/")
        // The first group stops at its first check, so never does not run; the next group starts
        // again from the decrypted start URL, not from anything the stopped group returned.
        val splash = runSplash(alternatives = (stops and never) or passes)
        assertNull(never.given)
        assertEquals("https://ual.example/", passes.given)
        val adv = shadowOf(splash).nextStartedActivity
        assertEquals(AdvertisingActivity::class.java.name, adv.component!!.className)
        assertEquals("https://second.example/", adv.getStringExtra("UAL_INTENT_KEY"))

        // When every group stops, the game starts.
        assertEquals("GAME", shadowOf(runSplash(alternatives = Check(null) or Check(" "))).nextStartedActivity.action)
        // A second addCheck is and-ed with the first: the first call's stop holds for every alternative.
        assertEquals("GAME", shadowOf(runSplash(Check(null), alternatives = Check("https://a.example/") or Check("https://b.example/"))).nextStartedActivity.action)
    }

    @Test
    fun buildThrowsForEachMissingPart() {
        // The activity is built but not set up, since build only has to throw; each skipped part
        // maps to its own exception type.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        mapOf(
            "ual" to UALNotFoundException::class.java,
            "loader" to LoaderTypeNotFoundException::class.java,
            "game" to GameIntentNotFoundException::class.java,
            "event" to SendEventCallbackNotFoundException::class.java
        ).forEach { (skip, error) -> assertThrows(error) { builder(activity, skip).build() } }
    }
}
