/*
 * Checks play through real drags. A ball dropped on its own goal leaves a line from ball to goal,
 * and five matches score 100 points, clear the lines and deal a new round. A drag counts only when
 * it starts on a ball and ends on a goal. Drops away from the goals, or repeats of a matched pair,
 * add no line or score, and play goes on.
 */
package com.bellalin.gamee

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GamePlayTest {
    @Test
    fun matchesLeaveLinesAndFiveAddAPointAndANewRound() {
        val device = GameDevice.start()
        val play = device.openPlay()
        device.dragBall(2, 2)
        val line = play.lines.single()
        // Within one unit, the line starts at the ball's x and ends at its goal's x.
        assertEquals(play.balls[2].x, line.start.x, 1f)
        assertEquals(play.goals[2].x, line.end.x, 1f)
        listOf(0, 1, 3, 4).forEach { device.dragBall(it, it) }
        assertEquals(100, play.score)
        assertEquals("POINTS : 100", play.scoreDisplay.text.toString())
        assertTrue(play.lines.isEmpty())
        // The new round: each goal and each ball once, one of each in every column.
        assertEquals((play.goals + play.balls).toSet(), play.pieces.toSet())
        assertEquals(play.goals.map { it.x }.sorted(), play.balls.map { it.x }.sorted())
        device.dragBall(4, 4)
        assertEquals(1, play.lines.size)
    }

    @Test
    fun dropAwayFromGoalsLeavesNoLineAndPlayGoesOn() {
        val device = GameDevice.start()
        val play = device.openPlay()
        // A point 300 world units above ball 0, where no goal is.
        device.dragBall(0, play.balls[0].position.add(0f, 300f))
        assertTrue(play.lines.isEmpty())
        // Identity check: the same play screen is still shown, not game over.
        assertTrue(device.screen === play)
        device.dragBall(0, 0)
        assertEquals(1, play.lines.size)
    }

    @Test
    fun aDragUsesOnlyTheBallAndGoalChosenInItAndAPairCountsOnce() {
        val device = GameDevice.start()
        val play = device.openPlay()
        device.dragBall(2, 2)
        // From empty space below goal 1 onto it, then ball 0 dropped away from every goal.
        val goal = play.goals[1].position
        device.drag(play.stage.stageToScreenCoordinates(goal.cpy().add(0f, -300f)), play.stage.stageToScreenCoordinates(goal))
        assertTrue("no ball was chosen", device.screen === play)
        device.dragBall(0, play.balls[0].position.add(0f, 300f))
        assertTrue("no goal was chosen", device.screen === play)
        assertEquals(1, play.lines.size)
        // Repeating a matched pair adds no line and no points; four balls stay unmatched, so no
        // round completes and the score stays 0.
        repeat(4) { device.dragBall(2, 2) }
        assertEquals(1, play.lines.size)
        assertEquals(0, play.score)
    }
}
