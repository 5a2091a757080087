package com.ma.matrack3

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object MATrackBuilder {

    private val handler = CoroutineExceptionHandler { _, exception ->
        Log.e("CoroutineException", "Caught $exception")
        exception.printStackTrace()
    }
    /**
     * Launches run on the main thread by default, and uncaught failures are only logged.
     */
    private val scope: CoroutineScope = CoroutineScope(handler + Dispatchers.Main)


    /**
     * Starts empty. Readers treat a blank value as not yet set and keep waiting.
     */
    internal val userIdChannel = MutableStateFlow<String>("")

    // устанавливает userId в поток
    fun sendUserId(userId: String) {
        Log.e("MATRACK3_TAG", "sendUserId:$userId")
        scope.launch(Dispatchers.IO) {
            userIdChannel.emit(userId)
        }
    }

    // ждёт первое непустое значение userId из потока
    suspend fun getUserIdChannelValue(): String {
        Log.e("MATRACK3_TAG", "getUserIdChannelValue")

        // Suspends until a non-blank userId arrives. A StateFlow replays its current value, so an
        // id sent earlier resumes at once. A cancelled wait stops its collector.
        return suspendCancellableCoroutine { continuation ->
            val collector = scope.launch {
                continuation.resume(userIdChannel.first { it.isNotBlank() })
            }
            continuation.invokeOnCancellation { collector.cancel() }
        }
    }

    suspend fun getUserId(): String {
        val idfaDeviceId = getUserIdChannelValue()
        // For userId "abc" this gives "am_device_id=abc".
        val userId = "am_device_id=$idfaDeviceId"
        Log.e("MATRACK3_TAG", "idfaChannel.receive:$userId")
        return userId
    }

    suspend fun getClickId(): String {
        val clickId = getUserId()
        Log.e("MATRACK3_TAG", "clickIdChannel.receive:$clickId")
        return clickId
    }
}
