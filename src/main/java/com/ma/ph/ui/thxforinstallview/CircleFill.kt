/*
 * Draws a filled disc of radius 25 centred at (30, 30), which ThxForInstallView reveals after the
 * ring closes.
 */
package com.ma.ph.ui.thxforinstallview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import com.ma.ph.R

class CircleFill(context: Context?) : View(context) {

    private val paintFill: Paint = Paint()

    init {
        paintFill.isAntiAlias = true
        paintFill.style = Paint.Style.FILL
        // The colour is set only when the context is non-null; otherwise the paint keeps its
        // default colour.
        context?.let {
            paintFill.color = ContextCompat.getColor(it, R.color.second_color)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(30f, 30f, 25f, paintFill)
    }

}
