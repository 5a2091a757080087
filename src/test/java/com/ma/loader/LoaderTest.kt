/*
 * Robolectric tests of the Loader view. setLoaderType makes one style's container visible and
 * hides the rest, and measuring the loader starts that style's animation. With the choreographer
 * paused, the tests move time forward in 16 ms frames and then read the view properties that the
 * animators change. They check that only the current style animates, that it starts once, and that
 * the balls style's seek bar advances.
 */
package com.ma.loader

import android.animation.ValueAnimator
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoaderTest {
    // Frames only when a test moves the clock (the styles animate without end), one per 16 ms.
    init { ShadowChoreographer.setPaused(true) }
    /**
     * The activity is only created, not set up; measuring the loader is what starts a style's
     * animation.
     */
    private val loader = Loader(Robolectric.buildActivity(android.app.Activity::class.java).get())
    private val containers = mapOf(
        Loader.Type.DEFAULT to R.id.default_container,
        Loader.Type.BALLS to R.id.balls_container,
        Loader.Type.CARDS to R.id.cards_container,
        Loader.Type.HEARTS to R.id.hearts_container
    )

    private fun <T : View> view(id: Int) = loader.findViewById<T>(id)
    private fun images(id: Int) = view<ViewGroup>(id).children.filterIsInstance<ImageView>().toList()
    /**
     * Runs ms / 16 frames, rounded down: 300 ms gives 18 frames, or 288 ms.
     */
    private fun run(ms: Long) = repeat((ms / 16).toInt()) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }

    /** Switches the style and lays the loader out, which starts the style's animation. */
    private fun show(type: Loader.Type) {
        loader.setLoaderType(type)
        measure()
    }

    /**
     * An exact 600 px in both dimensions.
     */
    private fun measure() = MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY).let { loader.measure(it, it) }

    /**
     * DISABLE is not a key of the map, so for it all four containers must be gone.
     */
    private fun assertShown(type: Loader.Type) = containers.forEach { (t, id) ->
        assertEquals(t.name, if (t == type) View.VISIBLE else View.GONE, view<View>(id).visibility)
    }

    @Test
    fun eachStyleShowsItsOwnContainerAndStartsItsAnimation() {
        show(Loader.Type.BALLS); run(300)
        assertShown(Loader.Type.BALLS)
        // Each style leaves its own mark: the balls' progress rises, the cards move up (negative
        // translationY) and the first heart scales.
        assertTrue(view<CircleSeekBar>(R.id.circular).progress > 0)

        show(Loader.Type.CARDS); run(800)
        assertShown(Loader.Type.CARDS)
        assertTrue(images(R.id.cards_container).all { it.translationY < 0 })

        show(Loader.Type.HEARTS); run(300)
        assertShown(Loader.Type.HEARTS)
        assertTrue(images(R.id.hearts_container).first().scaleX > 0)

        show(Loader.Type.DEFAULT)
        assertShown(Loader.Type.DEFAULT)
    }

    @Test
    fun disabledShowsNoStyleAndAStyleAnimatesOnceHoweverOftenItIsMeasured() {
        show(Loader.Type.DISABLE)
        assertShown(Loader.Type.DISABLE)
        // The loader keeps its children even when disabled, while an empty FrameLayout has none.
        assertTrue(loader.hasChildren())
        assertFalse(FrameLayout(loader.context).hasChildren())
        show(Loader.Type.CARDS)
        // Counts the running animators; three more measures must not add any, so a style's
        // animation starts only once.
        val running = ValueAnimator.getCurrentAnimationsCount()
        repeat(3) { measure() }
        assertEquals(running, ValueAnimator.getCurrentAnimationsCount())
    }

    @Test
    fun switchingTheStyleStopsTheOldAnimation() {
        show(Loader.Type.CARDS); run(300)
        val cards = images(R.id.cards_container)
        val positions = cards.map { it.translationY }
        show(Loader.Type.HEARTS); run(300)
        // After a switch, the old style's views stay frozen: the card positions do not move under
        // the hearts, and the progress does not change under the default style.
        assertEquals(positions, cards.map { it.translationY })
        val seekBar = view<CircleSeekBar>(R.id.circular)
        show(Loader.Type.BALLS); run(300)
        val progress = seekBar.progress
        show(Loader.Type.DEFAULT); run(300)
        assertEquals(progress, seekBar.progress)
    }

    /** Robolectric repeats an endless animator once only: the start and one repeat. */
    @Test
    fun theBallsSeekBarShowsTheProgressAndTheNextBallOnEachRepeat() {
        show(Loader.Type.BALLS)
        val seekBar = view<CircleSeekBar>(R.id.circular)
        listOf(
            R.drawable.ic_ball_football to R.color.football_solid_color,
            R.drawable.ic_ball_tennis to R.color.tennis_solid_color
        ).forEachIndexed { i, (ball, color) ->
            run(if (i == 0) 650 else 1300)
            // Progress lies strictly inside one full turn.
            assertTrue(seekBar.progress in 1..359)
            assertEquals(ball, shadowOf(seekBar.thumbDrawable).createdFromResId)
            assertEquals(loader.resources.getColor(color, null), seekBar.progressColor)
        }
    }
}
