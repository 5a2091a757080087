/*
 * Connects the app to AppMetrica and reports registration and deposit events. Each init overload
 * builds a config with logs and crash reporting, activates the SDK, enables activity
 * auto-tracking, and then requests the device ID. The shared listener forwards that ID to
 * MATrackBuilder.sendUserId. EventSenderRouter calls the send methods.
 */
package com.ma.matrack3.eventService

import android.app.Application
import android.util.Log
import com.ma.matrack3.MATrackBuilder
import com.ma.matrack3.R
import com.yandex.metrica.AppMetricaDeviceIDListener
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

object AppmetricaManager {
    private val listener = object : AppMetricaDeviceIDListener{
        override fun onLoaded(deviceId: String?) {
            Log.e("MATRACK3_TAG", "AppMetricaDeviceIDListener.onLoaded: $deviceId")
            // A null ID is sent as the text "null", so sendUserId always receives a string.
            MATrackBuilder.sendUserId(deviceId?:"null")
        }

        override fun onError(reason: AppMetricaDeviceIDListener.Reason) {
            Log.e("MATRACK3_TAG", "AppMetricaDeviceIDListener.onError: $reason")
            // On failure the text "error" is sent in place of an ID, and the reason is only
            // logged.
            MATrackBuilder.sendUserId("error")
        }

    }

    fun init(application: Application, key : String) {
        val config: YandexMetricaConfig = YandexMetricaConfig.newConfigBuilder(key)
            .withLogs()
            .withCrashReporting(true)
            .build()
        YandexMetrica.activate(application, config)
        YandexMetrica.enableActivityAutoTracking(application)
        YandexMetrica.requestAppMetricaDeviceID(listener)
    }

    /**
     * Takes the same steps as the keyed overload, but reads the key from the metrika_key string
     * resource.
     */
    fun init(application: Application) {
        val appmetricaKey = application.getString(R.string.metrika_key)
        val config: YandexMetricaConfig = YandexMetricaConfig.newConfigBuilder(appmetricaKey)
            .withLogs()
            .withCrashReporting(true)
            .build()
        YandexMetrica.activate(application, config)
        YandexMetrica.enableActivityAutoTracking(application)
        YandexMetrica.requestAppMetricaDeviceID(listener)
    }

    fun sendDeposit () {
        Log.e("AppmetricaSender", "send deposit")
        YandexMetrica.reportEvent("present_offer")
    }

    fun sendRegistration () {
        Log.e("AppmetricaSender", "send registration")
        YandexMetrica.reportEvent("sign_up")
    }
}
