/*
 * Holds a Facebook AppEventsLogger created by init and logs registration and purchase events
 * through it.
 */
package com.ma.matrack3.eventService

import android.app.Application
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

object FacebookSender {
    /**
     * Stays null until init runs, so both send methods check it and only log "FACEBOOK doesn't
     * init" when it is missing.
     */
    private var logger : AppEventsLogger? = null
    fun init(application: Application) {
        FacebookSdk.sdkInitialize(application)
        logger = AppEventsLogger.newLogger(application)
    }

    fun sendDeposit () {
        Log.e("FacebookSender", "send deposit")
        if (logger != null) logger?.logEvent("fb_mobile_purchase")
        else Log.e("FacebookSender", "FACEBOOK doesn't init")
    }

    fun sendRegistration () {
        Log.e("FacebookSender", "send registration")
        if (logger != null) logger?.logEvent("fb_mobile_complete_registration")
        else Log.e("FacebookSender", "FACEBOOK doesn't init")
    }
}
