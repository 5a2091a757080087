/*
 * Runs a coroutine on the inherited scope that calls startGame() when gdprWasChecked() is true and
 * otherwise redirects to the intent's URL. Each override reports didPassCheck or didFailCheck
 * after the base handling.
 */
package com.landatro.gdprs.act.ui

import android.os.Bundle
import android.util.Log

import com.ma.abstractlibrary.EventSender
import com.ma.advertisingactivity.AdvertisingActivity

import kotlinx.coroutines.launch

class WebViewActivity : AdvertisingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scope.launch {
            if (gdprWasChecked()) {
                startGame()
            } else {
                // A null URL is still logged and redirected rather than skipped.
                val url = getUrlFromIntent() ?: ""
                Log.d("GDPRS_LIB",url)
                redirect(url)
            }
        }
    }

    override fun didShowAdv() {
        super.didShowAdv()
        EventSender.sendMessage("didPassCheck")
    }

    override fun didShowGDPR() {
        super.didShowGDPR()
        EventSender.sendMessage("didFailCheck")
    }
}
