/*
 * Sweeps a Circle's arc linearly from its angle at construction to newAngle, asking for layout
 * each frame; going from 120 to 360, time 0.5 gives 240 degrees.
 */
package com.ma.ph.ui.thxforinstallview

import android.view.animation.Animation
import android.view.animation.Transformation

class CircleAngleAnimation(private val circle: Circle, newAngle: Int) : Animation() {

    private var oldAngle = circle.angle
    private val newAngle: Float = newAngle.toFloat()

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation?) {
        circle.angle = oldAngle + ((newAngle - oldAngle) * interpolatedTime)
        circle.requestLayout()
    }
}
