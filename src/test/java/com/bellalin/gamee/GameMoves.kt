package com.bellalin.gamee

import com.badlogic.gdx.math.Vector2

/** Moves the game tests share, made with real touches through GameDevice. */
fun GameDevice.openPlay(): Screen_Play {
    tap((screen as Screen_MainMenu).playButton)
    return screen as Screen_Play
}

/** Drags the ball of one type onto the goal of another (the same type: a match). */
fun GameDevice.dragBall(ballType: Int, goalType: Int) {
    val play = screen as Screen_Play
    val onScreen = { at: Vector2 -> play.stage.stageToScreenCoordinates(at) }
    drag(onScreen(play.balls[ballType].position), onScreen(play.goals[goalType].position))
}

/** Matches all five balls: one round, 100 points. */
fun GameDevice.playRound() = (0 until 5).forEach { dragBall(it, it) }

/** From the main menu: plays one round, then drops a ball on a wrong goal. */
fun GameDevice.loseAfterOneRound(): Screen_GameOver {
    openPlay()
    playRound()
    dragBall(0, 1)
    return screen as Screen_GameOver
}
