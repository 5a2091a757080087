/*
 * Starts GDPRSActivity for a result, passing the formatted address and the loader type. It then
 * suspends until a string arrives on the given channel and returns that string.
 */
package com.landatro.gdprs.abs

import android.app.Activity
import android.content.Intent
import com.ma.abstractlibrary.AbstractBuilder
import com.ma.abstractlibrary.EventSender
import com.ma.loader.Loader.Type
import com.landatro.gdprs.tools.formatURL
import kotlinx.coroutines.channels.Channel

class GDPRSBuilderAbs : AbstractBuilder() {

    companion object {
        const val extraUAL = "ual"
        const val extraLoader = "loader"
    }

    override suspend fun checkUser(
        activity: Activity,
        ual: String,
        loaderType: Type,
        channel: Channel<String>,
        sendEventCallback: (String) -> Unit
    ): String {

        // Registering first puts the callback in place before the new screen starts.
        EventSender.registerSendEventFun(sendEventCallback)

        val gdprsActivityIntent = Intent(activity, GDPRSActivity::class.java)
        gdprsActivityIntent.putExtra("UAL_INTENT_KEY", ual.formatURL())
        gdprsActivityIntent.putExtra("LOADER_TYPE_KEY", loaderType)

        activity.startActivityForResult(
            gdprsActivityIntent,
            58008
        )

        // Suspends until a value is sent on the channel elsewhere. This method never reads the
        // activity result itself.
        return channel.receive()
    }
}
