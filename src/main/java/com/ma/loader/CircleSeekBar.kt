package com.ma.loader

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A circular track with a progress arc of 0..360 degrees from the top, clockwise, and the thumb
 * drawn at the arc's end.
 */
class CircleSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    var progress = 0
        private set
    var thumbDrawable: Drawable? = null
        private set

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.LTGRAY
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()

    val progressColor: Int
        get() = progressPaint.color

    fun setProgressDisplayAndInvalidate(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun setThumbDrawable(drawable: Drawable) {
        thumbDrawable = drawable
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val thumbSize = min(width, height) / 4
        val radius = min(width, height) / 2f - thumbSize / 2f
        val cx = width / 2f
        val cy = height / 2f
        trackPaint.strokeWidth = thumbSize / 4f
        progressPaint.strokeWidth = thumbSize / 4f
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawCircle(cx, cy, radius, trackPaint)
        canvas.drawArc(oval, -90f, progress.toFloat(), false, progressPaint)
        thumbDrawable?.let {
            val angle = (progress - 90f).toRadian()
            val x = (cx + radius * cos(angle)).toInt()
            val y = (cy + radius * sin(angle)).toInt()
            it.setBounds(x - thumbSize / 2, y - thumbSize / 2, x + thumbSize / 2, y + thumbSize / 2)
            it.draw(canvas)
        }
    }
}
