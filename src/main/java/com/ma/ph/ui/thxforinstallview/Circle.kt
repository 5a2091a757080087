/*
 * Draws the outline ring as an arc from 90 degrees, the bottom, sweeping clockwise by angle
 * degrees, which CircleAngleAnimation grows; 360 closes the ring.
 */
package com.ma.ph.ui.thxforinstallview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.core.content.ContextCompat
import com.ma.ph.R

class Circle(context: Context) : View(context) {

    private val paintStroke: Paint = Paint()
    private val rectStroke: RectF

    var angle = 120f

    init {
        paintStroke.isAntiAlias = true
        paintStroke.style = Paint.Style.STROKE
        paintStroke.strokeWidth = 4f
        paintStroke.color = ContextCompat.getColor(context, R.color.second_color)

        // A 50 px box inset by 4 px and centred at (29, 29), so the 4 px stroke centred on its
        // edge stays inside the view.
        rectStroke = RectF(4f, 4f, 50 + 4f, 50 + 4f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawArc(rectStroke, START_ANGLE_POINT, angle, false, paintStroke)
    }

    companion object {
        private const val START_ANGLE_POINT = 90f
    }

}
