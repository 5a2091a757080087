package com.bellalin.gamee

import com.badlogic.gdx.math.Vector2

/** Moves the game tests share, made with real touches through GameDevice. */
fun GameDevice.openPlay(): Screen_Play {
    tap((screen as Screen_MainMenu).playButton)
    return screen as Screen_Play
}

/** Drags the ball of a type to a point of the play screen's world. */
fun GameDevice.dragBall(ballType: Int, to: Vector2) {
    val play = screen as Screen_Play
    drag(play.stage.stageToScreenCoordinates(play.balls[ballType].position), play.stage.stageToScreenCoordinates(to))
}

/** Drags the ball of one type onto the goal of another (the same type: a match). */
fun GameDevice.dragBall(ballType: Int, goalType: Int) = dragBall(ballType, (screen as Screen_Play).goals[goalType].position)

/** Matches all five balls: one round, 100 points. */
fun GameDevice.playRound() = (0 until 5).forEach { dragBall(it, it) }

/** From the main menu: plays one round, then drops a ball on a wrong goal. */
fun GameDevice.loseAfterOneRound(): Screen_GameOver {
    openPlay()
    playRound()
    dragBall(0, 1)
    return screen as Screen_GameOver
}
