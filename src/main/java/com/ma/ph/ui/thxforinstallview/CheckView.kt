/*
 * Draws one check-mark stroke from a fixed start to a movable end (drawX, drawY); the end begins
 * at the start, so nothing shows until CheckAnimation moves it.
 */
package com.ma.ph.ui.thxforinstallview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

class CheckView(context: Context?, private val startX: Float, private val startY: Float) : View(context) {

    private val paint: Paint = Paint()
    var drawX = startX
    var drawY = startY

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 3.5f
        context?.let { _context ->
            paint.color = Color.WHITE
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawLine(startX, startY, drawX, drawY, paint)
    }

    /**
     * Pixel points: the first stroke runs from (17, 28) to (27, 38), the second from (27, 38) to
     * (45, 20), so both share the corner point.
     */
    companion object {
        const val startFirstPointX = 17f
        const val startFirstPointY = 28f

        const val startSecondPointX = 27f
        const val startSecondPointY = 38f

        const val endSecondPointX = 45f
        const val endSecondPointY = 20f
    }

}
