/*
 * Receives a broadcast, reads the string extra stored under PONG_EXTRA_TAG and pushes it into
 * GlobalBuffer's shared flow on an IO coroutine. A missing extra is only logged.
 */
package com.ma.pong_receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PongReceiver: BroadcastReceiver() {

    /**
     * Uncaught failures in coroutines launched from this scope go here and are printed instead of
     * reaching the thread's default handler.
     */
    private val handlerException = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    private val scope = CoroutineScope(Dispatchers.IO + handlerException)
    override fun onReceive(context: Context, intent: Intent) {
        val value = intent.getStringExtra(PONG_EXTRA_TAG)
        value?.let {
            Log.e("BROADCAST", "Receive: $value")
            sendData(value)
        }?: run {
            Log.e("BROADCAST", "Receive: null")
        }
    }

    /**
     * emit is a suspend function, so it runs in a launched coroutine and onReceive returns before
     * the value is delivered.
     */
    private fun sendData(packageName: String) {
        scope.launch {
            GlobalBuffer.sendRefferer(packageName)
        }
    }
}
