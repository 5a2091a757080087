/*
 * Checks the play screen's pause menu. The pause button and the back key both open it, and back
 * while it is open keeps it open. Return closes it, restart makes a new play screen at score 0 and
 * the menu button leads to the main menu. The second test checks that no line is drawn while
 * paused.
 */
package com.bellalin.gamee

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GamePauseTest {
    /**
     * The paused flag and the pause table's visibility must agree in both states.
     */
    private fun assertPauseMenu(play: Screen_Play, open: Boolean) {
        assertEquals(open, play.paused)
        assertEquals(open, play.pauseTable.isVisible)
    }

    @Test
    fun pauseButtonAndBackKeyOpenPauseMenuWithReturnRestartAndMenu() {
        val device = GameDevice.start()
        val play = device.openPlay()
        // A round first, so the score is 100 and restart's 0 is a real reset.
        device.playRound()
        device.tap(play.pauseButton)
        assertPauseMenu(play, true)
        device.tap(play.returnButton)
        assertPauseMenu(play, false)
        device.back()
        assertPauseMenu(play, true)
        // Back with the menu already open leaves it open instead of leaving play.
        device.back()
        assertPauseMenu(play, true)
        device.tap(play.restartButton_p)
        val again = device.screen as Screen_Play
        // Restart replaces the screen object, not just its state.
        assertNotSame(play, again)
        assertPauseMenu(again, false)
        assertEquals(0, again.score)
        device.back()
        device.tap(again.menuButton_p)
        assertTrue(device.screen is Screen_MainMenu)
    }

    @Test
    fun boardIgnoresTouchesWhilePaused() {
        val device = GameDevice.start()
        val play = device.openPlay()
        device.tap(play.pauseButton)
        device.dragBall(0, 0)
        assertTrue(play.lines.isEmpty())
        device.tap(play.returnButton)
        device.dragBall(0, 0)
        assertEquals(1, play.lines.size)
    }
}
