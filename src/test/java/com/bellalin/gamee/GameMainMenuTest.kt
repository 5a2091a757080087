/*
 * Drives the main menu through GameDevice and checks what it reads from stored preferences: the
 * best score under "score", whether music plays under "mus" and whether buttons vibrate under
 * "vib". It also checks that the menu's buttons lead to play and settings. Its last test checks
 * that leaving settings, play and game over brings libGDX's managed texture and shader counts back
 * to their values at the menu. Most tests write preferences before GameDevice.start so the launch
 * reads them.
 */
package com.bellalin.gamee

import android.os.Vibrator
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.glutils.ShaderProgram
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameMainMenuTest {
    @Test
    fun menuShowsBestScorePlaysMusicAndOpensPlayAndSettings() {
        GameDevice.prefs().edit().putInt("score", 700).commit()
        val device = GameDevice.start()
        assertEquals("700", (device.screen as Screen_MainMenu).scoreDisplay.text.toString())
        assertTrue(Screen_MainMenu.music.isPlaying)
        // Play's back button returns to the main menu, which must be showing before settings is
        // tapped.
        device.tap(device.openPlay().backButton)
        device.tap((device.screen as Screen_MainMenu).settingsButton)
        assertTrue(device.screen is Screen_Settings)
    }

    @Test
    fun musicStaysOffWhenStoredOff() {
        GameDevice.prefs().edit().putBoolean("mus", false).commit()
        GameDevice.start()
        assertFalse(Screen_MainMenu.music.isPlaying)
    }

    @Test
    fun buttonsVibrateOnlyWhileVibrationIsOn() {
        // The Robolectric shadow of the app's Vibrator records whether and how long it last
        // vibrated.
        val vibrator = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator::class.java))
        GameDevice.prefs().edit().putBoolean("vib", false).commit()
        val device = GameDevice.start()
        device.tap((device.screen as Screen_MainMenu).settingsButton)
        assertFalse(vibrator.isVibrating)
        // Changed after settings was built: the next tap vibrates, so "vib" is read when a button
        // is tapped, not when its screen is made.
        GameDevice.prefs().edit().putBoolean("vib", true).commit()
        device.tap((device.screen as Screen_Settings).backButton)
        assertTrue(vibrator.isVibrating)
        // Each button tap vibrates for 100 ms.
        assertEquals(100L, vibrator.milliseconds)
    }

    /** Textures and shaders (one in each sprite batch) that are made and not yet disposed. */
    private fun made() = listOf(Texture.getNumManagedTextures(), ShaderProgram.getNumManagedShaderPrograms())

    @Test
    fun leavingAScreenFreesWhatItMade() {
        val device = GameDevice.start()
        // The counts at the menu are the baseline; a screen that leaves a texture or a batch's
        // shader undisposed raises them after returning.
        val atMenu = made()
        device.tap((device.screen as Screen_MainMenu).settingsButton)
        device.tap((device.screen as Screen_Settings).backButton)
        assertEquals("settings", atMenu, made())
        // loseAfterOneRound passes through play and game over, and game over's menu button returns
        // to the main menu.
        device.tap(device.loseAfterOneRound().menuButton_go)
        assertEquals("play and game over", atMenu, made())
    }
}
