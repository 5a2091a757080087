package com.sdk.checkertraffick

import android.app.Activity
import com.ma.abstractlibrary.AbstractBuilder
import com.ma.loader.Loader
import com.sdk.checkertraffick.model.SourceResponse
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first

/**
 * The traffic check: an organic user goes on to the next check, one sent by an install-task app
 * gets the game.
 */
class AppPipeAbs : AbstractBuilder() {
    override suspend fun checkUser(
        activity: Activity,
        ual: String,
        loaderType: Loader.Type,
        channel: Channel<String>,
        sendEventCallback: (String) -> Unit
    ): String? {
        val source = AppPipe.Builder(activity).offlinePackageCheck().build().first()
        return if (source == SourceResponse.organic()) ual else null
    }
}
