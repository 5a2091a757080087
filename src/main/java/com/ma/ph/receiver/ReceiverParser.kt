/*
 * Decodes a JSON string into ReceiverData with Gson, passes its token, user id and job id to
 * RetrofitBuilder, then notifies the registered callback. Only one callback is kept, and
 * registering again replaces it.
 */
package com.ma.ph.receiver

import android.util.Log

import com.google.gson.Gson
import com.ma.ph.network.RetrofitBuilder
import com.ma.ph.receiver.model.ReceiverData

class ReceiverParser {

    fun startParsing(string: String): ReceiverData {
        Log.d("PFIH_Receiver", "startParsing: $string")
        val model = Gson().fromJson(string, ReceiverData::class.java)
        val token = model.token
        val jobId = model.job_id
        val userId = model.user_id
        RetrofitBuilder.setParams(token, userId, jobId)
        Log.d("PFIH_Receiver", "model: $model")

        // This runs only after RetrofitBuilder has the new parameters.
        callbackReceiverParser?.endParsing()
        return model
    }

    private var callbackReceiverParser: CallbackReceiverParser? = null
    fun registerCallbackReceiverParser(callback: CallbackReceiverParser) {
        callbackReceiverParser = callback
    }

    interface CallbackReceiverParser {
        fun endParsing()
    }


}
