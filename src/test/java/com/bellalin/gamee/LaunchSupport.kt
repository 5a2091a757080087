package com.bellalin.gamee

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.telephony.TelephonyManager
import com.google.gson.Gson
import com.ma.pong_receiver.GlobalBuffer
import com.sdk.checkertraffick.PING_ACTION
import com.sdk.checkertraffick.model.SourceResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// Shared by the launch-flow tests.

fun app() = RuntimeEnvironment.getApplication()

/** Idles the main looper until [get] gives a value; fails after [ms] of real time. */
fun <T : Any> awaitValue(ms: Long = 5000, get: () -> T?): T {
    val end = System.currentTimeMillis() + ms
    while (true) {
        ShadowLooper.idleMainLooper()
        get()?.let { return it }
        check(System.currentTimeMillis() < end) { "nothing within $ms ms" }
        Thread.sleep(20)
    }
}

fun nextStarted(activity: Activity, ms: Long = 5000): Intent =
    awaitValue(ms) { shadowOf(activity).nextStartedActivity }

fun installPackages(vararg names: String) = names.forEach { name ->
    shadowOf(app().packageManager).installPackage(PackageInfo().apply {
        packageName = name
        applicationInfo = ApplicationInfo().apply { packageName = name }
    })
}

fun removePackages(vararg names: String) = names.forEach { shadowOf(app().packageManager).removePackage(it) }

/** The packages pinged so far. */
fun pings() = shadowOf(app()).broadcastIntents.filter { it.action == PING_ACTION }.map { it.`package` }

/** Answers as an install-task app does: an explicit broadcast to the app's exported PongReceiver. */
fun sendPong(packageName: String) = app().sendBroadcast(
    Intent().setClassName("com.bellalin.gamee", "com.ma.pong_receiver.PongReceiver")
        .putExtra("PONG_TAG", packageName)
)

/** GlobalBuffer replays the last pong; tests share its JVM, so each starts without one. */
fun resetPongBuffer() {
    val field = GlobalBuffer::class.java.getDeclaredField("_refferer").apply { isAccessible = true }
    (field.get(null) as MutableSharedFlow<*>).resetReplayCache()
}

private fun appPipePrefs() = app().getSharedPreferences("AppPipe", 0)

fun savedSource(): SourceResponse? =
    appPipePrefs().getString("oldResultString", null)?.let { Gson().fromJson(it, SourceResponse::class.java) }

fun saveSource(source: SourceResponse) =
    appPipePrefs().edit().putString("oldResultString", Gson().toJson(source)).commit()

fun clearSavedSource() = appPipePrefs().edit().clear().commit()

fun setNetwork(country: String, carrier: String) =
    shadowOf(app().getSystemService(TelephonyManager::class.java)).run {
        setNetworkCountryIso(country)
        setNetworkOperatorName(carrier)
    }
