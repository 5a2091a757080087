/*
 * Checks that the language code stored under "lang" picks the title images and button texts on the
 * main menu, settings, pause menu and game-over screens. screensShown walks one game through those
 * screens by real taps and a drag. It collects each title image's language tag, read through lang,
 * and each button text into one list, which the tests compare whole. The Russian test also checks
 * the menu font against every collected character, and the last test checks the style built for
 * code 2 on its own.
 */
package com.bellalin.gamee

import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameLanguageTest {
    /**
     * Looks up the image's current drawable among the three given ones and returns that language's
     * tag; "?" means it shows none of them, which then fails the whole-list comparison.
     */
    private fun lang(image: Image, en: Drawable, ru: Drawable, de: Drawable) =
        mapOf(en to "en", ru to "ru", de to "de")[image.drawable] ?: "?"

    /** Goes menu, settings, play and game over by touches; gives each one's title image language and button texts. */
    private fun screensShown(device: GameDevice): List<String> {
        val menu = device.screen as Screen_MainMenu
        val shown = mutableListOf(lang(menu.BestScoreTITLE, menu.bs_en, menu.bs_ru, menu.bs_de), "${menu.settingsButton.text}")
        device.tap(menu.settingsButton)
        val settings = device.screen as Screen_Settings
        shown += lang(settings.settingsTitle, settings.settings_d_en, settings.settings_d_ru, settings.settings_d_de)
        shown += listOf(settings.soundButtonText, settings.musicButtonText, settings.vibrationButtonText).map { "${it.text}" }
        device.tap(settings.backButton)
        // openPlay taps the main menu's play button, so the settings back button must already have
        // returned to the menu.
        val play = device.openPlay()
        // The pause title and menu button are read before any pause, while the table holding them
        // is not open.
        shown += listOf(lang(play.pauseTitle, play.pause_d_en, play.pause_d_ru, play.pause_d_de), "${play.menuButton_p.text}")
        // Ball 0 dropped on goal 1 is a mismatch, which ends play and shows game over.
        device.dragBall(0, 1)
        val over = device.screen as Screen_GameOver
        shown += listOf(lang(over.lose, over.lose_d_en, over.lose_d_ru, over.lose_d_de), lang(over.ys, over.ys_d_en, over.ys_d_ru, over.ys_d_de))
        shown += "${over.menuButton_go.text}"
        return shown
    }

    @Test
    fun russianPicksRussianTitlesAndTextsOnEveryScreen() {
        // Written before start so the launch reads it; code 2 gives the Russian list expected
        // below.
        GameDevice.prefs().edit().putInt("lang", 2).commit()
        val device = GameDevice.start()
        // The font is taken from the first screen before the walk leaves it.
        val font = (device.screen as Screen_MainMenu).settingsButton.label.style.font
        val shown = screensShown(device)
        assertEquals(listOf("ru", "Настройки", "ru", "звук", "Музыка", "Вибрация", "ru", "Меню", "ru", "ru", "Меню"), shown)
        assertTrue("the font draws them", shown.joinToString("").all { font.data.hasGlyph(it) })
    }

    @Test
    fun englishByDefaultAndGermanForCodeThree() {
        // Nothing is stored under "lang" in this test, so the first start gives English.
        assertEquals(
            listOf("en", "SETTINGS", "en", "Sound", "Music", "Vibration", "en", "Menu", "en", "en", "Menu"),
            screensShown(GameDevice.start())
        )
        // The second start in the same test reads the new code 3 and gives German.
        GameDevice.prefs().edit().putInt("lang", 3).commit()
        assertEquals(
            listOf("de", "Einstellungen", "de", "Klang", "Musik", "Vibration", "de", "Speisekarte", "de", "de", "Speisekarte"),
            screensShown(GameDevice.start())
        )
    }

    @Test
    fun cyrillicButtonStyleDrawsTheRussianTexts() {
        GameDevice.start()
        // Builds the button style for code 2 straight from MyCustomStyles, apart from any screen,
        // after the game has started.
        val font = MyCustomStyles().generateTxtBtnStyle(2).font
        // getGlyph, not hasGlyph: a font with the '\u0000' glyph "has" every other as that box.
        assertTrue("НастройкиМенюзвукМузыкаВибрация".all { font.data.getGlyph(it) != null })
    }
}
