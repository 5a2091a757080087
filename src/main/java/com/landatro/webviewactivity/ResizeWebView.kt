/*
 * Shrinks the activity's content view when the visible window area drops by more than a quarter of
 * the root height, as when a soft keyboard shows, and restores full height otherwise.
 * assistActivity builds an instance whose init hooks a global-layout listener, and that listener
 * keeps the instance alive. On each layout pass the listener compares the visible height with the
 * last value seen and resizes only when it has changed.
 */
package com.landatro.webviewactivity

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

class ResizeWebView private constructor(activity: Activity) {
    private val mChildOfContent: View
    private var usableHeightPrevious = 0
    private val frameLayoutParams: FrameLayout.LayoutParams

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        if (usableHeightNow != usableHeightPrevious) {
            val usableHeightSansKeyboard = mChildOfContent.rootView.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            // Example: a root of 2000 and a visible 1200 give a difference of 800, which is more
            // than 500, so the height becomes 1200. A visible 1900 gives 100, so the height resets
            // to 2000.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard
            }
            mChildOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object {
        fun assistActivity(activity: Activity) {
            ResizeWebView(activity)
        }
    }

    init {
        val content = activity
            .findViewById<View>(android.R.id.content) as FrameLayout
        mChildOfContent = content.getChildAt(0)
        mChildOfContent.viewTreeObserver.addOnGlobalLayoutListener {
            possiblyResizeChildOfContent()
        }
        frameLayoutParams = mChildOfContent.layoutParams as FrameLayout.LayoutParams
    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        mChildOfContent.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top
    }
}
