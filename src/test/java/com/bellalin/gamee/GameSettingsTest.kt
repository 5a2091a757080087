/*
 * Checks the settings toggles for sound, music and vibration. Each tap flips the boolean stored
 * under its key and swaps the toggle's image between the screen's on and off drawables. The music
 * toggle starts or stops the menu music at once. Stored values show when settings opens, and both
 * the back button and the back key return to the main menu.
 */
package com.bellalin.gamee

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameSettingsTest {
    private fun openSettings(device: GameDevice): Screen_Settings {
        device.tap((device.screen as Screen_MainMenu).settingsButton)
        return device.screen as Screen_Settings
    }

    /**
     * Pairs each preference key with its toggle, in the order the loops tap them.
     */
    private fun Screen_Settings.toggles() =
        listOf("snd" to soundButtonToggle, "mus" to musicButtonToggle, "vib" to vibrationButtonToggle)

    @Test
    fun togglesTurnSettingsOffAndBackReturnsToMenu() {
        val device = GameDevice.start()
        val settings = openSettings(device)
        for ((key, toggle) in settings.toggles()) {
            device.tap(toggle)
            // The default of true means a missing key fails, so the tap must have written false.
            assertEquals(key, false, GameDevice.prefs().getBoolean(key, true))
            assertSame(key, settings.offDrawable, toggle.drawable)
        }
        assertFalse(Screen_MainMenu.music.isPlaying)
        device.tap(settings.backButton)
        assertTrue(device.screen is Screen_MainMenu)
        // Returning to the menu does not restart the music while "mus" is false.
        assertFalse(Screen_MainMenu.music.isPlaying)
    }

    @Test
    fun storedOffShowsOffTogglesTurnOnAndBackKeyReturns() {
        GameDevice.prefs().edit().putBoolean("snd", false).putBoolean("mus", false).putBoolean("vib", false).commit()
        val device = GameDevice.start()
        val settings = openSettings(device)
        for ((key, toggle) in settings.toggles()) {
            assertSame(key, settings.offDrawable, toggle.drawable)
            device.tap(toggle)
            // The default of false here, so only a written true passes.
            assertEquals(key, true, GameDevice.prefs().getBoolean(key, false))
            assertSame(key, settings.onDrawable, toggle.drawable)
        }
        assertTrue(Screen_MainMenu.music.isPlaying)
        device.back()
        assertTrue(device.screen is Screen_MainMenu)
    }
}
