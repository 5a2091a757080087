package com.ma.ph

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ma.ph.network.NetWorkHelper
import com.ma.ph.receiver.ReceiverParser
import com.ma.ph.tools.APP_DEBUG_TAG
import com.ma.ph.tools.SP_DATA
import com.ma.ph.tools.SingleTimer
import com.ma.ph.tools.dataStore
import com.ma.ph.ui.PopupView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * The install-task helper: with task data stored by PFIHelperReceiver and a running subtask on the
 * task server, it counts the run time down in a popup over the activity in front and reports it
 * when the countdown ends.
 */
open class AppPFIHelper : Application(), Application.ActivityLifecycleCallbacks,
    SingleTimer.CallbackTimer {

    private val scope = CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, e ->
        Log.e(APP_DEBUG_TAG, e.toString())
    })
    private var netWorkHelper: NetWorkHelper? = null
    private var popup: PopupView? = null
    private var iconUrl: String? = null
    private var finished = false
    private var activityInFront: Activity? = null

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
        scope.launch {
            val data = dataStore.data.first()[SP_DATA] ?: return@launch
            val model = ReceiverParser().startParsing(data)
            val helper = NetWorkHelper(model.job_id)
            helper.getSubTaskId().firstOrNull() ?: return@launch
            netWorkHelper = helper
            SingleTimer.registerCallbackTimer(this@AppPFIHelper)
            SingleTimer.startTimer()
            activityInFront?.let { showPopup(it) }
            helper.getIcon(model.package_name).first()?.let { icon ->
                iconUrl = icon
                popup?.showIcon(icon)
            }
        }
    }

    private fun showPopup(activity: Activity) {
        popup?.view?.let { popup?.dismiss() }
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_view, null)
        activity.addContentView(
            view,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        )
        popup = PopupView(view).apply {
            showTime(formatTime(SingleTimer.time))
            iconUrl?.let { showIcon(it) }
            if (finished) showThanks()
        }
    }

    /** The thanks text takes the time's place. */
    private fun PopupView.showThanks() {
        setTimeVisibility(false)
        showThxForInstall(getString(R.string.thx_for_install))
    }

    /** The icon shows once loaded; until then, or when it fails, the time icon stays. */
    private fun PopupView.showIcon(url: String) {
        setIcon(url)
        setIconVisibility(true)
    }

    private fun formatTime(seconds: Int) = "%d:%02d".format(seconds / 60, seconds % 60)

    override fun timerTick(time: Int) {
        popup?.showTime(formatTime(time))
    }

    override fun timerFinish() {
        finished = true
        netWorkHelper?.sendResult()
        popup?.showThanks()
    }

    override fun onActivityResumed(activity: Activity) {
        activityInFront = activity
        if (SingleTimer.launched && popup?.view?.context != activity) showPopup(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (activityInFront == activity) activityInFront = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
