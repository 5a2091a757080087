/*
 * Wraps an inflated popup layout and drives its content: a text line, a time TextSwitcher, and one
 * slot showing a loaded icon, an animated time icon or a shaking alarm. The constructor looks up
 * the child views, enables CHANGING layout transitions on the root and starts a timed expand.
 * Later size changes from rollUp and expand are animated by that transition. Callers switch the
 * slot, set time and text, and call dismiss to detach the root. After dismiss the view-based calls
 * do nothing.
 */
package com.ma.ph.ui

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.os.CountDownTimer
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ma.ph.R
import com.ma.ph.tools.CircleTransform
import com.ma.ph.tools.DEFAULT_LINEAR_INTERPOLATOR_DURATION
import com.ma.ph.tools.DEFAULT_LINEAR_OVERSHOOT_DURATION
import com.ma.ph.ui.thxforinstallview.ThxForInstallView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * The view passed in must be a LinearLayout or null, because init casts it that way; null leaves
 * every child reference null.
 */
class PopupView(var view: View?) {

    /**
     * Set only by a successful Picasso load; it decides whether showing the icon hides the time
     * icon and whether showThxForInstall shows the icon or the thank-you animation.
     */
    private var iconWasLoad = false
    private val slideOutTopAnimationTime: Animation
    private val slideInBottomAnimationTime: Animation
    private var textView: TextView?
    private var icon: ImageView?
    private var timeIcon: ImageView?
    private var timeTextSwitcher: TextSwitcher?
    private var containerView: LinearLayout?
    private var thxForInstallView: ThxForInstallView?
    private var alarmView: ImageView?
    private var iconsContainer: FrameLayout?
    private val containerHeight: Int? by lazy {
        view?.context?.resources?.getDimension(R.dimen.container_height)?.toInt()
    }
    val mParamsStart = LinearLayout.LayoutParams(
        0,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    var isFinished = false;
    var wasAlarm = false;
    private var alarmAnimator: ObjectAnimator? = null
    /**
     * Runs before timerTextColorSwitcher below is initialised (declaration order), so nothing
     * called from here may touch that timer.
     */
    init {
        slideOutTopAnimationTime = AnimationUtils.loadAnimation(view?.context, R.anim.out_to_top)
        slideInBottomAnimationTime = AnimationUtils.loadAnimation(view?.context, R.anim.in_from_bottom)

        textView = view?.findViewById(R.id.popup_text)
        icon = view?.findViewById(R.id.popup_icon)
        timeIcon = view?.findViewById(R.id.popup_time_icon)
        timeTextSwitcher = view?.findViewById(R.id.popup_time)
        containerView = view?.findViewById(R.id.popup_container)
        thxForInstallView = view?.findViewById(R.id.popup_thx_for_install_view)
        alarmView = view?.findViewById(R.id.popup_alarm)
        iconsContainer = view?.findViewById(R.id.popup_icons_container)
        view?.isFocusable = false
        (view as LinearLayout?)?.apply { layoutTransition.enableTransitionType(LayoutTransition.CHANGING) }
        initAnimations()
    }

    fun showText(text: String) {
        textView?.text = text
    }

    fun showTime(time: String) {
        timeTextSwitcher?.setText(time)
    }

    fun dismiss() {
        alarmAnimator?.cancel()
        // Removing the view through its parent and then nulling it turns every later view?. call
        // into a no-op.
        val parent = view?.parent as ViewManager?
        parent?.removeView(view)
        view = null
    }

    fun setIcon(iconUrl: String) {
        Picasso
            .with(view?.context)
            .load(iconUrl)
            .transform(CircleTransform())
            .into(icon, object : Callback{
                // The loaded icon replaces the time icon in the shared slot.
                override fun onSuccess() {
                    setTimeIconVisibility(false)
                    iconWasLoad = true
                }
                override fun onError() {
                    // On failure iconWasLoad stays false, so the time icon keeps the slot.
                    Log.e("PFIH_CustomPopup", "Picasso: Error")
                }
            })
    }

    fun setVisibility(visibility: Int) {
        view?.visibility = visibility
    }

    /**
     * Icon, alarm and time icon share one slot: showing any of them hides the others. Only the
     * true branches call the others, and only with false, so the calls never loop.
     */
    fun setIconVisibility(visible: Boolean) {
        icon?.visibility =
            if (visible){
                // Before a load succeeds, the time icon stays visible next to the icon.
                if (iconWasLoad) setTimeIconVisibility(false)
                setAlarmVisibility(false)
                View.VISIBLE

            }
            else View.GONE
    }

    private fun setAlarmVisibility (visible: Boolean) {
        alarmView?.visibility =
            if (visible){
                setTimeIconVisibility(false)
                setIconVisibility(false)
                View.VISIBLE
            }
            else View.GONE
    }

    fun stopTimerTextColorSwitcher () {
        timerTextColorSwitcher.cancel()
    }

    /**
     * Starts three effects: the alarm drawable's own animation, the shake and the once-per-second
     * text colour blink.
     */
    fun showAlarm() {
        setAlarmVisibility(true)
        (alarmView?.drawable as? Animatable)?.start()
        // Moves the alarm between x = 34 and 35 px every 100 ms until dismiss cancels it.
        alarmAnimator = ObjectAnimator.ofFloat(alarmView, View.X, 34f, 35f).apply {
            duration = 100
            repeatCount = ObjectAnimator.INFINITE
        }
        alarmAnimator?.start()
        // Resetting the flag makes the first tick, which fires at start, paint black, so the blink
        // always begins from black.
        timerTextColorSwitcher.changeColor = false;
        timerTextColorSwitcher.start()
        wasAlarm = true
    }

    fun setDefaultTextColor() {
        textView?.setTextColor(Color.BLACK)
    }

    /**
     * Runs for 1,000,000 ms with a tick every second. Ticks alternate the text colour: black, red,
     * black, and so on. Nothing is done on finish.
     */
    private val timerTextColorSwitcher = object :  CountDownTimer(1000000 , 1000) {
        var changeColor = false;
        override fun onTick(millisUntilFinished: Long) {
            if (changeColor)
                textView?.setTextColor(Color.RED)
            else
                textView?.setTextColor(Color.BLACK)
            changeColor = !changeColor;
        }

        override fun onFinish() {

        }
    }

    fun setTimeIconVisibility(visible: Boolean) {
        timeIcon?.visibility =
            if (visible) {
                setAlarmVisibility(false)
                setIconVisibility(false)
                View.VISIBLE
            }
            else View.GONE
    }
    fun setTimeVisibility(visible: Boolean) {
        // Fresh params on each call replace any previous text params, including the huge text set
        // by showThxForInstall only for size, not for colour.
        val layout = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layout.gravity = Gravity.CENTER
        timeTextSwitcher?.visibility =
            if (visible) {
                layout.marginEnd = 0
                textView?.layoutParams = layout
                View.VISIBLE
            }
            else {
                // When the time is hidden, the text gets an end margin equal to the normal
                // text-size dimension, keeping a gap where the time was.
                view?.let { layout.marginEnd = it.context.resources.getDimension(R.dimen.text_size_normal).toInt() }
                textView?.layoutParams = layout
                View.GONE
            }
    }

    private fun initAnimations() {
        startExpand()
        // Each setText slides the old time out to the top and the new one in from the bottom.
        timeTextSwitcher?.inAnimation = slideInBottomAnimationTime
        timeTextSwitcher?.outAnimation = slideOutTopAnimationTime

        view?.let {
            // The factory builds the switcher's child TextViews, so every time label shares this
            // font, size and colour; it is set only when the view exists.
            timeTextSwitcher?.setFactory {
                val textView = TextView(it.context)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.context.resources.getDimension(R.dimen.text_size_normal))
                textView.setTextColor(ContextCompat.getColor(it.context, R.color.second_color))
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                textView.typeface = ResourcesCompat.getFont(it.context, R.font.google_sans_bold)
                textView
            }
            (timeIcon?.drawable as? Animatable)?.start()
        }
    }

    /**
     * Expands with a 700 ms overshoot. The timer ticks at about 3000, 2000 and 1000 ms left. Only
     * the ticks at or below 2000 replace the root's params, so the width change starts about a
     * second in. After 3 s the transition turns linear with a 500 ms duration.
     */
    private fun startExpand() {
        setInterpolator(OvershootInterpolator(1.5f), 700)
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished <= 2000) {
                    val layout = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Sets FrameLayout params on the root, widening it to match its parent.
                    view?.layoutParams = layout
                }
            }

            override fun onFinish() {
                setInterpolator(LinearInterpolator(), 500)
            }
        }.start()
    }

    /**
     * Changes only the CHANGING transition, the one that animates resizes from layout param
     * updates.
     */
    private fun setInterpolator(interpolator: Interpolator, duration: Long) {
        val top = view as ViewGroup?
        if (top != null) {
            top.layoutTransition.setInterpolator(LayoutTransition.CHANGING, interpolator)
            top.layoutTransition.setDuration(duration)
            top.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    /**
     * Shrinks the container to start-aligned width with a linear transition; callers may pass a
     * pixel width instead of WRAP_CONTENT.
     */
    fun rollUp(width: Int = LinearLayout.LayoutParams.WRAP_CONTENT) {
        setInterpolator(LinearInterpolator(), DEFAULT_LINEAR_INTERPOLATOR_DURATION)
        setContainerParams(Gravity.START, width)
    }

    fun expand() {
        setInterpolator(OvershootInterpolator(1.5f), DEFAULT_LINEAR_OVERSHOOT_DURATION)
        setContainerParams(Gravity.CENTER)
    }

    /**
     * The height is always the container_height dimension; only width and gravity vary between
     * rollUp and expand.
     */
    private fun setContainerParams(gravity: Int, width: Int = ViewGroup.LayoutParams.WRAP_CONTENT) {
        containerHeight?.let {
            val layout = LinearLayout.LayoutParams(
                width,
                containerHeight!!
            )
            layout.gravity = gravity
            containerView?.layoutParams = layout
        }
    }

    /**
     * Shows the thank-you state: large black text, the time icon hidden, and either the loaded
     * icon or, when no icon loaded, the thank-you animation.
     */
    fun showThxForInstall(text: String) {
        view?.context?.resources?.let {
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.getDimension(R.dimen.text_size_huge))
            textView?.setTextColor(Color.BLACK)
        }
        setTimeIconVisibility(false)
        if (iconWasLoad)
            setIconVisibility(true)
        else
            thxForInstallView?.startAnimation()
        showText(text)
    }
}
