/*
 * Stacks a ring, a filled disc and two check strokes, and plays them as a chain. startAnimation
 * sweeps the ring closed over 1000 ms, and its end starts a 500 ms circular reveal of the disc.
 * The end of the reveal starts the first 250 ms stroke, whose end starts the second. All four
 * children fill this group and draw at fixed pixel coordinates.
 */
package com.ma.ph.ui.thxforinstallview

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.Animation

/**
 * View для анимации отрисовки круга и анимированной галочки при первой установке приложения
 */
@Suppress("NestedBlockDepth", "SwallowedException")
class ThxForInstallView(context: Context, attributeSet: AttributeSet) : ViewGroup(context, attributeSet) {

    /**
     * Pixel offset added to half the disc's measured size to place the centre of the reveal.
     */
    private val ANIMATION_CIRCLE_FILL_SHIFT = 29

    private val circle: Circle by lazy { Circle(context) }
    private val circleFill: CircleFill by lazy { CircleFill(context) }
    private val checkViewFirstHalf: CheckView by lazy {
        CheckView(context, CheckView.startFirstPointX, CheckView.startFirstPointY)
    }
    private val checkViewSecondHalf: CheckView by lazy {
        CheckView(context, CheckView.startSecondPointX, CheckView.startSecondPointY)
    }

    init {
        val layoutParams: ViewGroup.LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        circle.layoutParams = layoutParams
        circleFill.layoutParams = layoutParams
        checkViewFirstHalf.layoutParams = layoutParams
        checkViewSecondHalf.layoutParams = layoutParams

        // Only the ring shows at first; each other view becomes visible as its own step starts.
        circleFill.visibility = INVISIBLE
        checkViewFirstHalf.visibility = INVISIBLE
        checkViewSecondHalf.visibility = INVISIBLE

        // Add order is draw order, so the check strokes paint over the disc, which paints over the
        // ring.
        addView(circle)
        addView(circleFill)
        addView(checkViewFirstHalf)
        addView(checkViewSecondHalf)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        setCoordinates(l, t, r, b, circle)
        setCoordinates(l, t, r, b, circleFill)
        setCoordinates(l, t, r, b, checkViewFirstHalf)
        setCoordinates(l, t, r, b, checkViewSecondHalf)
    }

    private fun setCoordinates(l: Int, t: Int, r: Int, b: Int, view: View) {
        // l, t, r and b are in the parent's coordinates; subtracting this group's own left and top
        // gives each child a box from (0, 0) to this group's width and height.
        view.top = t - top
        view.bottom = b - top
        view.left = l - left
        view.right = r - left
    }

    fun startAnimation() {
        visibility = View.VISIBLE

        // Sweeps from the ring's current angle, 120 on the first run, to 360; on a later call the
        // angle is already 360, so this step does not move.
        CircleAngleAnimation(circle, 360).let { animation ->
            animation.duration = 1000

            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // empty
                }

                override fun onAnimationEnd(animation: Animation?) {
                    circleFillAnimation()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    // empty
                }
            })
            circle.startAnimation(animation)
        }
    }

    private fun circleFillAnimation() {
        // The reveal grows from radius 0 to half the larger side, so a 200 x 120 view gives 100;
        // with a measured size of 0, the centre is (29, 29), the ring's centre.
        val animator = ViewAnimationUtils.createCircularReveal(
            circleFill,
            circleFill.measuredWidth / 2 + ANIMATION_CIRCLE_FILL_SHIFT,
            circleFill.measuredHeight / 2 + ANIMATION_CIRCLE_FILL_SHIFT,
            0f,
            (circleFill.width.coerceAtLeast(circleFill.height) / 2).toFloat()
        )
        // Made visible just before the start, so the disc appears through the reveal rather than
        // all at once.
        circleFill.visibility = VISIBLE
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                // empty
            }

            override fun onAnimationEnd(animation: Animator?) {
                checkViewAnimation()
            }

            override fun onAnimationCancel(animation: Animator?) {
                // empty
            }

            override fun onAnimationRepeat(animation: Animator?) {
                // empty
            }
        })
        animator.duration = 500
        animator.start()
    }

    private fun checkViewAnimation() {
        checkViewFirstHalf.visibility = VISIBLE

        // The first stroke's end moves from (17, 28) to (27, 38), the corner where the second
        // stroke begins.
        CheckAnimation(checkViewFirstHalf, CheckView.startSecondPointX, CheckView.startSecondPointY).let { animation ->
            animation.duration = 250

            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // empty
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // The second stroke appears only after the first reaches the corner, then
                    // grows to (45, 20).
                    checkViewSecondHalf.visibility = VISIBLE
                    CheckAnimation(checkViewSecondHalf, CheckView.endSecondPointX, CheckView.endSecondPointY).let { checkAnimation ->
                        checkAnimation.duration = 250
                        checkViewSecondHalf.startAnimation(checkAnimation)
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    // empty
                }
            })
            checkViewFirstHalf.startAnimation(animation)
        }
    }

}
