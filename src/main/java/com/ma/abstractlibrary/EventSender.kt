/*
 * Holds one string callback; sendMessage throws until registerSendEventFun has set it.
 */
package com.ma.abstractlibrary

object EventSender {

    lateinit var callback: (String) -> Unit

    fun registerSendEventFun(sendEvent: (String) -> Unit) {
        callback = sendEvent
    }

    fun sendMessage(message: String) {
        callback.invoke(message)
    }
}
