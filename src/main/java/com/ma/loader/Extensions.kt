/*
 * Adds a ViewGroup child check and a degrees-to-radians Float conversion.
 */
package com.ma.loader

import android.view.ViewGroup

fun ViewGroup.hasChildren() : Boolean = this.childCount > 0

fun Float.toRadian(): Float = (Math.PI / 180 * this).toFloat()
