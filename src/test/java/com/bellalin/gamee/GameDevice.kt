package com.bellalin.gamee

import android.content.Context
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.Screen
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import java.nio.IntBuffer
import javax.microedition.khronos.opengles.GL10
import org.mockito.Mockito.RETURNS_DEFAULTS
import org.mockito.Mockito.mock
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Device stand-ins for the libGDX game under Robolectric, shared by the game tests and Start.
 * The device's part is in the test copies of javax.microedition.khronos.egl.EGLContext and EGL10
 * (libGDX's EGL check at start). This is the GL surface's part, which the GL thread plays on a
 * device: a Mockito GL20 that hands out ids, reports every shader compiled and linked and names no
 * extensions; a 480x800 surface (create and resize); frames; touches and keys in screen
 * coordinates given to libGDX's input processor. MediaPlayer gets a length for every track.
 */
class GameDevice private constructor(val activity: AndroidLauncher) {
    private val graphics = Gdx.graphics as AndroidGraphics
    val game get() = Gdx.app.applicationListener as MyGdxGame
    val screen: Screen get() = game.screen

    fun frames(count: Int = 1) = repeat(count) { graphics.onDrawFrame(gl10) }

    /** Taps the middle of a scene2d actor, then draws a frame. */
    fun tap(actor: Actor) {
        val at = actor.stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(actor.width / 2, actor.height / 2)))
        drag(at, at)
    }

    /** A finger down at one screen point, moved to another and lifted, then a frame. */
    fun drag(from: Vector2, to: Vector2) {
        val input = Gdx.input.inputProcessor
        input.touchDown(from.x.toInt(), from.y.toInt(), 0, Input.Buttons.LEFT)
        input.touchDragged(to.x.toInt(), to.y.toInt(), 0)
        input.touchUp(to.x.toInt(), to.y.toInt(), 0, Input.Buttons.LEFT)
        frames()
    }

    /** The surface takes a new size (multi-window, a changed screen layout), then a frame. */
    fun surface(width: Int, height: Int) {
        graphics.onSurfaceChanged(gl10, width, height)
        frames()
    }

    fun back() {
        Gdx.input.inputProcessor.keyDown(Input.Keys.BACK)
        Gdx.input.inputProcessor.keyUp(Input.Keys.BACK)
        frames()
    }

    companion object {
        private val gl10 = mock(GL10::class.java)

        /** The game's preferences ("jsjs"), to store settings before the start and read them after. */
        fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("jsjs", Context.MODE_PRIVATE)

        /** Starts AndroidLauncher as a fresh process would, lets the surface come up and draws two frames. */
        fun start(): GameDevice {
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
            // A new process has not loaded the menu's static track and click yet.
            Screen_MainMenu.music = null
            Screen_MainMenu.sound_button_press = null
            val activity = Robolectric.buildActivity(AndroidLauncher::class.java).setup().get()
            val graphics = Gdx.graphics as AndroidGraphics
            graphics.setGL20(fakeGl())
            graphics.onSurfaceChanged(gl10, 480, 800)
            return GameDevice(activity).also { it.frames(2) }
        }

        private val ids = setOf("glCreateShader", "glCreateProgram", "glGenTexture", "glGenBuffer", "glGenFramebuffer", "glGenRenderbuffer")

        private fun fakeGl(): GL20 {
            var nextId = 1
            return mock(GL20::class.java) { call ->
                val name = call.method.name
                val args = call.arguments
                when {
                    name in ids -> nextId++
                    name == "glGetShaderiv" || name == "glGetProgramiv" || name == "glGetIntegerv" -> {
                        val out = args.last() as IntBuffer
                        when (args[args.size - 2]) {
                            GL20.GL_COMPILE_STATUS, GL20.GL_LINK_STATUS -> out.put(0, 1)
                            GL20.GL_MAX_TEXTURE_SIZE -> out.put(0, 4096)
                        }
                        null
                    }
                    call.method.returnType == String::class.java -> ""
                    else -> RETURNS_DEFAULTS.answer(call)
                }
            }
        }
    }
}
