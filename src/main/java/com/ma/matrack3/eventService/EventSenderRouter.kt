/*
 * Fans each event out to AppsFlyer, AppMetrica and Facebook, in that order. Each sender must be
 * initialized first; FacebookSender only logs an error when it is not.
 */
package com.ma.matrack3.eventService

import android.content.Context
import android.util.Log

object EventSenderRouter {
    fun sendRegistration(context : Context) {
        Log.e("EventSenderRouter", "send registration")
        AppsFlyerSender.sendRegistration(context)
        AppmetricaManager.sendRegistration()
        FacebookSender.sendRegistration()
    }

    fun sendDeposit(context : Context) {
        Log.e("EventSenderRouter", "send deposit")
        AppsFlyerSender.sendDeposit(context)
        AppmetricaManager.sendDeposit()
        FacebookSender.sendDeposit()
    }
}
