/*
 * Checks the game-over screen reached from play: the final score it shows and that the best under
 * "score" is replaced only when beaten. It also checks that restart, the menu button and the back
 * key lead out of it, and that play and game over take a new surface size into their viewports.
 */
package com.bellalin.gamee

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameOverTest {
    /**
     * -1 when nothing is stored, so a missing save cannot match any score asserted here.
     */
    private fun storedBest() = GameDevice.prefs().getInt("score", -1)

    @Test
    fun wrongGoalEndsRoundShowsScoreAndSavesAHigherBest() {
        GameDevice.prefs().edit().putInt("score", 50).commit()
        // One round of five matches gives 100 points, above the stored 50, so 100 becomes the
        // best.
        val over = GameDevice.start().loseAfterOneRound()
        assertEquals("100", over.finalScoreDisplay.text.toString())
        assertEquals(100, storedBest())
    }

    @Test
    fun lowerScoreKeepsTheStoredBest() {
        GameDevice.prefs().edit().putInt("score", 500).commit()
        val device = GameDevice.start()
        device.openPlay()
        // A wrong goal before any round ends at 0 points, below 500, so the stored best stays.
        device.dragBall(3, 1)
        assertEquals("0", (device.screen as Screen_GameOver).finalScoreDisplay.text.toString())
        assertEquals(500, storedBest())
    }

    @Test
    fun restartPlaysAgainWhileMenuAndBackKeyGoToTheMenu() {
        val device = GameDevice.start()
        device.tap(device.loseAfterOneRound().restartButton_go)
        val play = device.screen as Screen_Play
        assertEquals(0, play.score)
        device.dragBall(0, 1)
        device.tap((device.screen as Screen_GameOver).menuButton_go)
        // The second play ended at 0, so the menu shows 100, the best saved by the first play.
        assertEquals("100", (device.screen as Screen_MainMenu).scoreDisplay.text.toString())
        device.openPlay()
        device.dragBall(0, 1)
        // The drag above already ended play, so the back key is pressed on game over.
        device.back()
        assertTrue(device.screen is Screen_MainMenu)
    }

    @Test
    fun playAndGameOverFollowANewSurfaceSize() {
        val device = GameDevice.start()
        val play = device.openPlay()
        // Resized while play is shown; play's viewport takes the new screen size.
        device.surface(600, 900)
        assertEquals(listOf(600, 900), listOf(play.stage.viewport.screenWidth, play.stage.viewport.screenHeight))
        device.dragBall(0, 1)
        device.surface(480, 800)
        val over = device.screen as Screen_GameOver
        assertEquals(listOf(480, 800), listOf(over.stage.viewport.screenWidth, over.stage.viewport.screenHeight))
    }
}
