/*
 * Application subclass that, once the base class's own startup has run, sets up AppMetrica
 * reporting first and then OneSignal push messaging.
 */
package com.bellalin.gamee

import com.ma.matrack3.eventService.AppmetricaManager
import com.ma.ph.AppPFIHelper
import com.onesignal.OneSignal

class App : AppPFIHelper() {

    override fun onCreate() {
        super.onCreate()
        initAppMetrica()
        initOneSignal()
    }

    private fun initOneSignal() {
        // Verbose messages go to the log while on-screen alerts stay off, and the level is set
        // before initialization so startup output is logged too.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        OneSignal.initWithContext(this)
        OneSignal.setAppId(getString(R.string.os_key))
    }

    private fun initAppMetrica() = AppmetricaManager.init(this)
}
