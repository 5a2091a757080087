package com.bellalin.gamee

import com.ma.advertisingactivity.logs
import com.ma.advertisingactivity.waitFor
import com.ma.advertisingactivity.waitForLog
import com.ma.matrack3.MATrackBuilder
import com.ma.matrack3.eventService.AppmetricaManager
import com.yandex.metrica.AppMetricaDeviceIDListener
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * AppMetrica's server is out of reach, so the device id answer is given to the listener that
 * AppmetricaManager hands to YandexMetrica.requestAppMetricaDeviceID, as the SDK would give it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val deviceIdListener = AppmetricaManager::class.java.getDeclaredField("listener")
        .apply { isAccessible = true }.get(AppmetricaManager) as AppMetricaDeviceIDListener

    /** Clears the process-wide user id, gives the SDK's answer and waits until it is the user id. */
    private fun answer(userId: String, give: AppMetricaDeviceIDListener.() -> Unit) {
        MATrackBuilder.userIdChannel.value = ""
        deviceIdListener.give()
        waitFor("user id $userId") { MATrackBuilder.userIdChannel.value == userId }
    }

    @Test
    fun appStartsAppMetricaWithItsKeyAndOneSignalAndTheDeviceIdBecomesTheUserId() {
        assertTrue(app is App)
        // AppMetrica logs the key it was activated with, masked.
        val key = app.getString(R.string.metrika_key)
        waitForLog("AppMetrica", "[${key.take(8)}-xxxx-xxxx-xxxx-xxxxxxxx${key.takeLast(4)}] Enable activity auto tracking")
        assertTrue(logs("OneSignal").any { "setAppId called with id: ${app.getString(R.string.os_key)}" in it })
        answer("device-7") { onLoaded("device-7") }
    }

    @Test
    fun aMissingDeviceIdOrAnErrorIsSentAsItsWord() {
        answer("null") { onLoaded(null) }
        answer("error") { onError(AppMetricaDeviceIDListener.Reason.NETWORK) }
    }
}
