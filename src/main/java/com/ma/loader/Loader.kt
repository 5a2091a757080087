/*
 * A ConstraintLayout that inflates one layout holding four loader containers (default, balls,
 * cards and hearts), shows the container matching the selected type and animates it with
 * ValueAnimators. The type comes from the styled attribute at construction or from setLoaderType,
 * and inflateLayout switches container visibility to match it. arrayValueAnimator is the shared
 * state. onMeasure starts animators only while it is empty, and clearAllAnimation cancels and
 * empties it on a type, visibility or configuration change, so the next measure pass starts a
 * fresh set for the current type.
 */
package com.ma.loader

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.ma.loader.databinding.BallsLayoutBinding
import com.ma.loader.databinding.CardsLayoutBinding
import com.ma.loader.databinding.DefaultLayoutBinding
import com.ma.loader.databinding.HeartsLayoutBinding
import com.ma.loader.databinding.LoaderBinding

class Loader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * DISABLE has a value of its own, so no style's branch matches it and no container shows.
     */
    enum class Type(val value: Int) {
        DISABLE(-2),
        DEFAULT(-1),
        BALLS(0),
        CARDS(1),
        HEARTS(2)
    }

    /**
     * Only moveCards reads this: each card rises by half of it, so 180 gives a peak translationY
     * of -90.
     */
    private var RADIUS = 180L
    private var viewType = Type.DEFAULT
    /**
     * Holds every animator started by the move functions; while it is non-empty, onMeasure starts
     * nothing new.
     */
    private val arrayValueAnimator = arrayListOf<ValueAnimator>()

    /**
     * Maps the XML attribute value to a type; -2 (DISABLE) and any other unlisted value throw, so
     * DISABLE can only be chosen through setLoaderType.
     */
    private fun getLoaderType(type: Int) = when (type) {
        -1 -> Type.DEFAULT
        0 -> Type.BALLS
        1 -> Type.CARDS
        2 -> Type.HEARTS
        else -> throw Exception("Shit happens")
    }

    private lateinit var binding: LoaderBinding

    private lateinit var defaultBinding: DefaultLayoutBinding
    private lateinit var cardsBinding: CardsLayoutBinding
    private lateinit var heartsBinding: HeartsLayoutBinding
    /**
     * Internal, unlike the other bindings, so code in the same module can reach the balls views.
     */
    internal lateinit var ballsBinding: BallsLayoutBinding

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.Loader)
        // With the attribute absent the fallback -1 gives DEFAULT.
        viewType = getLoaderType(array.getInt(R.styleable.Loader_loader, -1))

        // Attaches the inflated tree to this view; the four style bindings below bind to that same
        // root and find their containers inside it.
        binding = LoaderBinding.inflate(LayoutInflater.from(context), this, true)

        defaultBinding = DefaultLayoutBinding.bind(binding.root)

        cardsBinding = CardsLayoutBinding.bind(binding.root)
        heartsBinding = HeartsLayoutBinding.bind(binding.root)

        ballsBinding = BallsLayoutBinding.bind(binding.root)
        inflateLayout()

        // The typed array is only needed for the type read above, so it is recycled once the views
        // are set up.
        array.recycle()
    }

    /**
     * Hides all four containers, including the default one that inflateLayout leaves alone, and
     * drops the old animators so the next measure pass starts the ones for the new type.
     */
    fun setLoaderType(type: Type) {
        Log.i("LOADER_LIB", "setLoaderType: " + type.name)
        viewType = type
        ballsBinding.ballsContainer.visibility = GONE
        cardsBinding.cardsContainer.visibility = GONE
        heartsBinding.heartsContainer.visibility = GONE
        defaultBinding.defaultContainer.visibility = GONE

        clearAllAnimation()
        inflateLayout()
    }

    fun clearAllAnimation() {
        arrayValueAnimator.forEach {
            // Listeners go first because cancel also reports an end, and the hearts listener would
            // restart its animator from onAnimationEnd.
            it.removeAllListeners()
            it.cancel()
        }
        arrayValueAnimator.clear()
    }

    /**
     * Hides only three containers; the default container keeps whatever visibility it had unless
     * DEFAULT is the type.
     */
    private fun inflateLayout() {
        ballsBinding.ballsContainer.visibility = GONE
        cardsBinding.cardsContainer.visibility = GONE
        heartsBinding.heartsContainer.visibility = GONE

        when (viewType.value) {
            Type.BALLS.value -> {
                Log.e("LOADER_LIB", "inflate balls style")
                ballsBinding.ballsContainer.visibility = VISIBLE
            }
            Type.CARDS.value -> {
                Log.e("LOADER_LIB", "inflate cards style")
                cardsBinding.cardsContainer.visibility = VISIBLE
            }
            Type.HEARTS.value -> {
                Log.e("LOADER_LIB", "inflate hearts style")
                heartsBinding.heartsContainer.visibility = VISIBLE
            }
            Type.DEFAULT.value -> {
                Log.e("LOADER_LIB", "inflate default style")
                defaultBinding.defaultContainer.visibility = VISIBLE
            }

        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Log.i("LOADER_LIB", "call onLayout")
        Log.i("LOADER_LIB", "onLayout changed: " + changed)
    }

    /**
     * A measure pass with no animators running starts a fresh set for the current type and adds
     * them to arrayValueAnimator; later passes leave them running.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (arrayValueAnimator.isNotEmpty()) return
        when (viewType.value) {
            Type.BALLS.value -> {
                moveBalls()
            }
            Type.CARDS.value -> {
                moveCards()
            }
            Type.HEARTS.value -> {
                moveHearts()
            }
            // DEFAULT stores no animator, so the list stays empty and every measure pass sets this
            // visibility again.
            Type.DEFAULT.value -> {
                defaultBinding.defaultContainer.visibility = VISIBLE
            }
        }
    }

    private fun moveBalls() {
        val ballsDrawable = arrayListOf(
            R.drawable.ic_ball_basket,
            R.drawable.ic_ball_football,
            R.drawable.ic_ball_tennis
        )

        val ballsColor = arrayListOf(
            R.color.basketball_solid_color,
            R.color.football_solid_color,
            R.color.tennis_solid_color
        )

        // Runs 0 to 360 every 1300 ms and restarts without end; the update listener passes the
        // value, truncated to an int, to circular.
        val animator = ValueAnimator.ofFloat(0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 1300
            interpolator = AccelerateDecelerateInterpolator()
        }

        animator.addUpdateListener {
            val value = it.animatedValue as Float

            ballsBinding.circular.setProgressDisplayAndInvalidate(value.toInt())
        }

        // Incremented before each use, so the first start shows entry 1 and the repeats go 2, 0, 1
        // and so on; both lists have three entries, so taking the color index modulo the drawable
        // count keeps each color paired with its drawable.
        var index = 0

        // Each start and each repeat switches to the next ball and its color
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                ballsBinding.circular.setThumbDrawable(resources.getDrawable(ballsDrawable[++index % ballsDrawable.size]))
                ballsBinding.circular.setProgressColor(resources.getColor(ballsColor[index % ballsDrawable.size]))
            }

            override fun onAnimationEnd(p0: Animator) {}

            override fun onAnimationCancel(p0: Animator) {}

            override fun onAnimationRepeat(p0: Animator) {
                ballsBinding.circular.setThumbDrawable(resources.getDrawable(ballsDrawable[++index % ballsDrawable.size]))
                ballsBinding.circular.setProgressColor(resources.getColor(ballsColor[index % ballsDrawable.size]))
            }
        })

        arrayValueAnimator.add(animator)
        animator.start()
    }

    private fun moveCards() {
        val radius = -RADIUS / 2f
        for ((pos, view) in cardsBinding.cardsContainer.children.withIndex()) {
            // Resets the offset so a restarted set begins from rest.
            view.translationY = 0f
            // Goes 0 to radius and back, then plays in reverse without end; each card starts pos *
            // 120 ms later (the third card at 240 ms), which staggers the cards into a wave.
            val animator = ValueAnimator.ofFloat(0f, radius, 0f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                startDelay = pos * 120L
                duration = 1000
                interpolator = AccelerateDecelerateInterpolator()
            }

            animator.addUpdateListener {
                view.translationY = it.animatedValue as Float
            }
            arrayValueAnimator.add(animator)
            animator.start()
        }
    }

    private fun moveHearts() {
        Log.i("LOADER_LIB", "moveHearts")
        // Only ImageView children get an index, so any other child neither animates nor shifts the
        // 140 ms stagger.
        for ((pos, view) in heartsBinding.heartsContainer.children
            .filter { it is ImageView }
            .withIndex()
        ) {

            // Starting at scale 0 keeps each heart hidden during its start delay.
            view.scaleX = 0f;
            view.scaleY = 0f;
            val animator = ValueAnimator.ofFloat(0f, 1f, 0f).apply {
                // One repeat means two 840 ms runs of 0 to 1 to 0 before onAnimationEnd fires.
                repeatCount = 1
                startDelay = pos * 140L
                duration = 840
                interpolator = DecelerateInterpolator()
            }

            animator.addUpdateListener {
                val value = it.animatedValue as Float
                view.scaleX = value
                view.scaleY = value
            }

            // Restart after a pause once the animation has finished
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(anim: Animator) {
                    // The new delay replaces pos * 140, but the stagger survives because each
                    // heart ends at pos * 140 + 1680 ms (1960 ms for pos 2) and then waits the
                    // same 700 ms.
                    anim.startDelay = 700
                    anim.start()
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }
            })
            arrayValueAnimator.add(animator)
            animator.start()
        }
    }

    /**
     * Called for visibility changes of this view or an ancestor; the animators are dropped and the
     * container shown again, and new ones start on the next measure pass.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        clearAllAnimation()
        inflateLayout()
    }

    /**
     * Drops and rebuilds the animation state the same way after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        clearAllAnimation()
        inflateLayout()
    }
}
