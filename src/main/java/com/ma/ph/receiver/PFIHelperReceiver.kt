/*
 * Takes a string extra from an incoming broadcast and stores it under SP_DATA in the app's
 * preferences DataStore, using an IO coroutine. goAsync keeps the broadcast pending until the
 * write ends. A missing extra is only logged and leaves the stored value unchanged.
 */
package com.ma.ph.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.datastore.preferences.core.edit

import com.ma.ph.tools.SP_DATA
import com.ma.ph.tools.dataStore

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PFIHelperReceiver : BroadcastReceiver() {
    private val corHandlerException = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }
    /**
     * An exception in a launched job goes to the handler, which prints it, so a failed write does
     * not crash the process.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + corHandlerException)
    override fun onReceive(context: Context, intent: Intent) {
        // Keeps the broadcast, and so the process, alive until the data is stored.
        val pendingResult = goAsync()
        // pendingResult.finish() runs when the job completes, whether the edit succeeded or
        // failed.
        scope.launch {
            val dataStore = context.dataStore
            dataStore.edit { preferences ->
               val data=  intent.getStringExtra("ReceiverData")
                if (data==null){
                    Log.d("PFIH_Receiver", "Receive: null")
                }else{
                    preferences[SP_DATA] = data
                    Log.d("PFIH_Receiver", "Receive: $data")
                }
            }
        }.invokeOnCompletion { pendingResult.finish() }
    }
}
