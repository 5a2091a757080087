package com.bellalin.gamee

import android.app.Activity
import android.content.Intent
import com.badlogic.gdx.graphics.glutils.FileTextureData
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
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
 * With -Dstart=game it starts the game instead: AndroidLauncher with the device stand-ins of the
 * game tests (GameDevice), a few frames, and prints the screen the game shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        if (System.getProperty("start") == "game") return startGame()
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

    private fun startGame() {
        val device = GameDevice.start()
        device.frames(3)
        println("Reached ${device.activity.javaClass.name}")
        println("It shows ${device.screen.javaClass.simpleName} (best score ${(device.screen as Screen_MainMenu).scoreDisplay.text}): " + shown((device.screen as Screen_MainMenu).stage.root).joinToString(", "))
    }

    private fun shown(actor: Actor): List<String> = when (actor) {
        is ImageTextButton -> listOf("button \"${actor.text}\"")
        is Label -> listOf("label \"${actor.text}\"")
        is Image -> listOf("image " + ((actor.drawable as TextureRegionDrawable).region.texture.textureData as FileTextureData).fileHandle.path())
        is Group -> actor.children.flatMap(::shown)
        else -> emptyList()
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
