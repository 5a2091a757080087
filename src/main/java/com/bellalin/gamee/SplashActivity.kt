/*
 * Launch screen that hands its setup to a builder rather than opening a screen itself. The
 * overridden method supplies the context, a default loader, the intent for the game screen, an
 * advertising activity, a value from string resources, two checks joined with and, and a callback
 * for events. It returns the result of build to the base activity.
 */
package com.bellalin.gamee

import android.content.Intent
import android.util.Log
import com.ma.compilebuilder.CompileBuilder
import com.ma.compilebuilder.CompileBuilderActivity
import com.ma.compilebuilder.and
import com.ma.loader.Loader
import com.ma.matrack3.EventActivity
import com.landatro.gdprs.abs.GDPRSBuilderAbs
import com.sdk.checkertraffick.AppPipeAbs
import com.yandex.metrica.YandexMetrica

class SplashActivity : CompileBuilderActivity() {
    override fun insertYourCodeHere(): CompileBuilder = CompileBuilder
        .Builder()
        .addContext(this)
        .setLoader(Loader.Type.DEFAULT)
        .addGameIntent(getGameIntent())
        .setAdvertisingActivity(EventActivity())
        .addUALCPlusV2(
            getString(R.string.UAL)
        )
        .addCheck(
            AppPipeAbs() and GDPRSBuilderAbs()
        )
        .sendEvent {
            // Each event value passed to the callback is written to the error log under the tag
            // TEST and also reported to AppMetrica.
            Log.e("TEST", "send event = $it")
            YandexMetrica.reportEvent(it)
        }
        .build()

    private fun getGameIntent(): Intent {
        // This explicit intent to AndroidLauncher is what addGameIntent receives.
        return Intent(this, AndroidLauncher::class.java)
    }
}
