/*
 * Starts the AppsFlyer SDK and logs registration and deposit events to it. Both init overloads
 * build a conversion listener whose callbacks only write the received attribution data or error
 * text to the debug log. Each overload then calls init with the key and listener, followed by
 * start. The two differ only in where the key comes from. sendRegistration and sendDeposit share
 * sendEvent, which calls logEvent with the given context and event name.
 */
package com.ma.matrack3.eventService

import android.app.Application
import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.ma.matrack3.R

object AppsFlyerSender {
    fun init(application: Application, key: String) {
        // Each callback logs one line per key, so data with media_source and campaign keys yields
        // two "attribute:" lines; nothing is stored or forwarded.
        val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
                for (attr in conversionData.keys) {
                    Log.d(
                        "LOG_TAG", "attribute: " + attr + " = " + conversionData[attr]
                    )
                }
            }

            override fun onConversionDataFail(errorMessage: String) {
                Log.d("LOG_TAG", "error getting conversion data: $errorMessage")
            }

            override fun onAppOpenAttribution(attributionData: Map<String, String>) {
                for (attr in attributionData.keys) {
                    Log.d("LOG_TAG", "attribute: " + attr + " = " + attributionData[attr])
                }
            }

            override fun onAttributionFailure(errorMessage: String) {
                Log.d("LOG_TAG", "error onAttributionFailure : $errorMessage")
            }
        }
        // init registers the key and listener, and start comes after it so that tracking begins
        // with both already set.
        AppsFlyerLib.getInstance().init(key, conversionListener, application)
        AppsFlyerLib.getInstance().start(application)
    }


    fun init(application: Application) {
        // The key is read from the appsflyer string resource, so this overload needs that resource
        // defined in the app.
        val appsFlyerKey = application.getString(R.string.appsflyer)
        val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
                for (attr in conversionData.keys) {
                    Log.d(
                        "LOG_TAG", "attribute: " + attr + " = " + conversionData[attr]
                    )
                }
            }

            override fun onConversionDataFail(errorMessage: String) {
                Log.d("LOG_TAG", "error getting conversion data: $errorMessage")
            }

            override fun onAppOpenAttribution(attributionData: Map<String, String>) {
                for (attr in attributionData.keys) {
                    Log.d("LOG_TAG", "attribute: " + attr + " = " + attributionData[attr])
                }
            }

            override fun onAttributionFailure(errorMessage: String) {
                Log.d("LOG_TAG", "error onAttributionFailure : $errorMessage")
            }
        }
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionListener, application)
        AppsFlyerLib.getInstance().start(application)
    }

    fun sendDeposit(context: Context) {
        Log.e("AppsFlyerSender", "send deposit")
        sendEvent(context, "af_purchase")
    }

    fun sendRegistration(context: Context) {
        Log.e("AppsFlyerSender", "send registration")
        sendEvent(context, "af_complete_registration")
    }

    private fun sendEvent(appContext: Context, event_name : String) {
        // The event is sent with an empty value map, so no revenue or other parameters go out with
        // the purchase or registration events.
        val execSettings: MutableMap<String, Any> = HashMap()
        AppsFlyerLib.getInstance().logEvent(
            appContext,
            event_name,
            execSettings
        )
    }
}
