package com.ma.abstractlibrary

import android.app.Activity
import com.ma.loader.Loader
import kotlinx.coroutines.channels.Channel

/**
 * One check of the launch flow. It gets the URL the previous check returned and returns the URL
 * to go on with; null or blank stops the flow and the game starts.
 */
abstract class AbstractBuilder {
    abstract suspend fun checkUser(
        activity: Activity,
        ual: String,
        loaderType: Loader.Type,
        channel: Channel<String>,
        sendEventCallback: (String) -> Unit
    ): String?
}
