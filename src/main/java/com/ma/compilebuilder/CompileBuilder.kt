package com.ma.compilebuilder

import android.app.Activity
import android.content.Intent
import com.landatro.gdprs.tools.formatURL
import com.ma.abstractlibrary.AbstractBuilder
import com.ma.abstractlibrary.EventSender
import com.ma.advertisingactivity.AdvertisingActivity
import com.ma.cplus.CPlusV2
import com.ma.loader.Loader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The splash screen's flow: runs the alternatives of checks, then starts the game or the
 * advertising activity and finishes the splash activity.
 */
class CompileBuilder private constructor(
    private val activity: Activity,
    private val loaderType: Loader.Type,
    private val gameIntent: Intent,
    private val advertisingActivity: Class<out Activity>,
    private val ual: String,
    private val groups: ArrayList<ArrayList<AbstractBuilder>>,
    private val sendEvent: (String) -> Unit
) {
    private lateinit var channel: Channel<String?>
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    fun setChannel(channel: Channel<String?>) {
        this.channel = channel
    }

    fun getLoaderType(): Loader.Type = loaderType

    /**
     * Each group starts from the UAL and each of its checks gets the URL the previous one returned;
     * a null or blank result stops the group. The first group that passes opens the advertising
     * activity with its last URL; when every group stops, the game starts. No checks is one empty
     * group, which passes.
     */
    fun checkUserStatus() {
        scope.launch {
            for (group in groups.ifEmpty { arrayListOf(ArrayList()) }) {
                val url = group.fold<AbstractBuilder, String?>(ual) { url, check ->
                    @Suppress("UNCHECKED_CAST")
                    url?.let { check.checkUser(activity, it, loaderType, channel as Channel<String>, sendEvent).nullIfBlank() }
                } ?: continue
                return@launch start(Intent(activity, advertisingActivity).apply {
                    putExtra("GAME_INTENT_KEY", gameIntent)
                    putExtra("LOADER_TYPE_KEY", loaderType)
                    putExtra("UAL_INTENT_KEY", url)
                })
            }
            start(gameIntent)
        }
    }

    private fun start(intent: Intent) {
        activity.startActivity(intent)
        activity.finish()
    }

    fun stopScope() {
        scope.cancel()
    }

    class Builder {
        private lateinit var activity: Activity
        private var loaderType: Loader.Type? = null
        private var gameIntent: Intent? = null
        private var advertisingActivity: Class<out Activity> = AdvertisingActivity::class.java
        private var ual: String? = null
        private val groups = ArrayList<ArrayList<AbstractBuilder>>()
        private var sendEvent: ((String) -> Unit)? = null

        fun addContext(activity: Activity) = apply { this.activity = activity }

        fun setLoader(loaderType: Loader.Type) = apply { this.loaderType = loaderType }

        fun addGameIntent(gameIntent: Intent) = apply { this.gameIntent = gameIntent }

        /** Only the class of the given instance is used. */
        fun setAdvertisingActivity(advActivity: AdvertisingActivity) =
            apply { advertisingActivity = advActivity.javaClass }

        fun addUALCPlusV2(ual: String) = apply {
            this.ual = CPlusV2().decrypt(ual, activity.packageName).formatURL()
        }

        /** One and-group, as `a and b` builds it. */
        fun addCheck(checks: ArrayList<AbstractBuilder>) = addCheck(arrayListOf(checks))

        /**
         * Alternatives of and-groups, as `a or (b and c)` builds them. Each call is and-ed with the
         * checks added before it: every earlier group goes on with each of these alternatives.
         */
        @JvmName("addCheckAlternatives")
        fun addCheck(alternatives: ArrayList<ArrayList<AbstractBuilder>>) = apply {
            val combined = groups.ifEmpty { listOf(ArrayList()) }.flatMap { before -> alternatives.map { ArrayList(before + it) } }
            groups.clear()
            groups.addAll(combined)
        }

        fun sendEvent(function: (String) -> Unit) = apply {
            EventSender.registerSendEventFun(function)
            sendEvent = function
        }

        fun build() = CompileBuilder(
            activity,
            loaderType ?: throw LoaderTypeNotFoundException("Loader.Type must be set"),
            gameIntent ?: throw GameIntentNotFoundException("The game intent must be added"),
            advertisingActivity,
            ual ?: throw UALNotFoundException("UAL must be added"),
            groups,
            sendEvent ?: throw SendEventCallbackNotFoundException("sendEvent must be set")
        )
    }
}
