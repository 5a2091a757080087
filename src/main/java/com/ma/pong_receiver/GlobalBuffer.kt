/*
 * Passes the latest referrer string from the broadcast receiver to any collector through one
 * process-wide shared flow.
 */
package com.ma.pong_receiver

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object GlobalBuffer {
    /**
     * With replay = 1 a collector that subscribes later still gets the last value, and the extra
     * slot lets emit avoid suspending for a slow collector.
     */
    private val _refferer = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 1)
    val refferer: SharedFlow<String> = _refferer.asSharedFlow()

    suspend fun sendRefferer(packageName: String) {
        _refferer.emit(packageName)
    }
}
