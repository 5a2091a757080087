package com.bellalin.gamee

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start on its host here, Robolectric (README): launches the manifest's launcher
 * activity with App created from the manifest, lets the launch flow run and prints each activity
 * it reaches and what that activity loads. Not a test: run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage("com.bellalin.gamee")
        val app = RuntimeEnvironment.getApplication()
        val component = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo
        println("App: ${app.javaClass.name}")
        var activity: Activity = Robolectric.buildActivity(
            Class.forName(component.name).asSubclass(Activity::class.java), launcher
        ).setup().get()
        while (true) {
            println("Reached ${activity.javaClass.name}")
            val next = waitForNextActivity(activity) ?: break
            activity = Robolectric.buildActivity(
                Class.forName(next.component!!.className).asSubclass(Activity::class.java), next
            ).setup().get()
        }
        val web = activity.window.decorView.findViewById<android.webkit.WebView>(com.ma.advertisingactivity.R.id.web)
        web?.let { println("It loads ${shadowOf(it).lastLoadedUrl}") }
    }

    private fun waitForNextActivity(activity: Activity): Intent? {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }
}
