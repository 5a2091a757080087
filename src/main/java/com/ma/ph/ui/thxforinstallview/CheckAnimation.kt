/*
 * Moves a CheckView's free end in a straight line from where it was at construction to (newX,
 * newY), growing the drawn stroke each frame.
 */
package com.ma.ph.ui.thxforinstallview

import android.view.animation.Animation
import android.view.animation.Transformation

class CheckAnimation(private val checkView: CheckView, private val newX: Float = 27f, private val newY: Float = 38f) :
    Animation() {

    private var oldFirstX = checkView.drawX
    private var oldFirstY = checkView.drawY

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        // Linear blend: going from 17 to 27, time 0.5 gives 22.
        checkView.drawX = oldFirstX + ((newX - oldFirstX) * interpolatedTime)
        checkView.drawY = oldFirstY + ((newY - oldFirstY) * interpolatedTime)
        checkView.requestLayout()

    }

}
