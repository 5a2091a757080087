/*
 * Registers the device and then sends the click id, using two coroutines linked by channels.
 * Registration runs on IO and forwards the returned push token through tokenChannel. The second
 * coroutine waits for that token before posting the click id. A failed request in either step
 * waits on refreshChannel, so a user's refresh tap triggers the retry. The activity also adds the
 * user id to the loaded URL as a query parameter, and reports which screen was shown through
 * EventSender.
 */
package com.ma.matrack3

import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.ma.abstractlibrary.EventSender
import com.ma.advertisingactivity.AdvertisingActivity
import com.ma.matrack3.model.ClickIdModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch

open class EventActivity : AdvertisingActivity() {

    /**
     * This is an unbuffered channel, so the sender suspends until the receiver in
     * sendClickIdAndPushToken takes the token. That receiver takes only one value.
     */
    private val tokenChannel = Channel<String>()
    /**
     * Each value sent here resumes one retryWhen block that is waiting for it.
     */
    private val refreshChannel = Channel<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // register device in Pushator
        registerDeviceInPushator()

        // send click id and push token
        sendClickIdAndPushToken()
    }

    private fun registerDeviceInPushator() {
        scope.launch(Dispatchers.IO) {
            val userId = MATrackBuilder.getUserIdChannelValue()
            val deviceInfo = getDeviceInfo(this@EventActivity, userId)

            Repository.registerDevice(deviceInfo)
                .retryWhen { _, _ ->
                    Log.e("MATRACK3_TAG", "registerDevice:retryWhen")
                    // The predicate suspends until a refresh tap arrives and then returns true. A
                    // failed registration therefore retries once per tap instead of looping.
                    refreshChannel.receive()
                }
                .catch {
                    Log.e("MATRACK3_TAG", "registerDevice:ERROR")
                }
                .collect {
                    Log.e("MATRACK3_TAG", "registerDevice.collect: $it")
                    tokenChannel.send(it.token)
                }
        }
    }

    private fun sendClickIdAndPushToken() {
        scope.launch(Dispatchers.IO) {
            Log.e("MATRACK3_TAG", "sendClickIdAndPushToken")
            // Suspends until registration succeeds, so the click id is never sent without a push
            // token.
            val pushToken = tokenChannel.receive()
            Log.e("MATRACK3_TAG", "tokenChannel.receive: $pushToken")
            sendClickId(pushToken)
        }
    }

    private suspend fun sendClickId(pushToken: String) {
        scope.launch(Dispatchers.IO) {
            val clickId = MATrackBuilder.getClickId()
            val clickIdModel = ClickIdModel(clickId)
            Repository.sendClickId(pushToken, clickIdModel)
                .retryWhen { cause, _ ->
                    Log.e("MATRACK3_TAG", "sendClickId:retryWhen")
                    cause.printStackTrace()
                    refreshChannel.receive()
                }
                .catch {
                    Log.e("MATRACK3_TAG", "sendClickId:ERROR")
                }
                .collect {
                    Log.e("MATRACK3_TAG", "sendClickId.collect: $it")
                }
        }
    }

    override fun refreshClicked() {
        // The send is launched in its own coroutine because it suspends until some retry is
        // waiting. When both flows are waiting, one tap resumes only one of them.
        scope.launch { refreshChannel.send(true) }
        super.refreshClicked()
    }

    /** Add user id to URL as click id; without a URL there is nothing to load */
    override suspend fun getUrlFromIntent(): String? {
        return super.getUrlFromIntent()?.let { addClickId(it, MATrackBuilder.getUserId()) }
            .also { Log.e("MATRACK3_TAG", "getUrlFromIntent: $it") }
    }

    open fun addClickId(uri: String?, userId: String): String {
        return addQParameter(uri, "aff_sub9", userId)
    }

    /** Add query parameter to URL */
    private fun addQParameter(uri: String?, queryParameterName: String, queryParameterValue: String): String {
        return Uri.parse(uri)
            .buildUpon()
            .appendQueryParameter(queryParameterName, queryParameterValue)
            .toString()
    }

    override fun didShowAdv() {
        super.didShowAdv()

        EventSender.sendMessage("didPassCheck")
    }

    override fun didShowGDPR() {
        super.didShowGDPR()

        EventSender.sendMessage("didFailCheck")
    }
}
