/*
 * Builds a DeviceInfo snapshot for device registration from the caller's idfa, the ANDROID_ID,
 * screen size, locale, package name and Build values, then logs it as JSON and returns it. The
 * idfa is stored as given, even when it is null.
 */
package com.ma.matrack3

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import com.google.gson.GsonBuilder
import com.ma.matrack3.model.DeviceInfo
import java.util.Locale

fun getDeviceInfo(context: Context, idfa: String?): DeviceInfo {
    val deviceDataSnapshot = DeviceInfo()

    deviceDataSnapshot.infa = idfa

    deviceDataSnapshot.idfv = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    )

    deviceDataSnapshot.number = 1

    //add version
    deviceDataSnapshot.version = "3.1.2-rc1"


    val windowsManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    @Suppress("DEPRECATION") val display = windowsManager.defaultDisplay
    deviceDataSnapshot.height = display.height
    deviceDataSnapshot.width = display.width

    // Locale.ROOT keeps case mapping independent of the device's default locale, so "tr" stays
    // "tr" under a Turkish default.
    val strLanguage: String =
        context.resources.configuration.locale.language.lowercase(Locale.ROOT)
    deviceDataSnapshot.locale = strLanguage

    val strCountry: String =
        context.resources.configuration.locale.country.uppercase(Locale.ROOT)
    deviceDataSnapshot.country = strCountry

    deviceDataSnapshot.appId = context.packageName

    deviceDataSnapshot.platform = "Android"

    deviceDataSnapshot.manufacture = Build.MANUFACTURER

    // Build.DEVICE is the device's code name.
    deviceDataSnapshot.model = Build.DEVICE

    // Stores the API level as text, for example 34 becomes "34".
    deviceDataSnapshot.versionOs = Build.VERSION.SDK_INT.toString()

    deviceDataSnapshot.sdkVersion = "3.1.2-rc1"

    deviceDataSnapshot.webview_version = "1.9.2"

    Log.i(
        "DEVICE_INFO",
        GsonBuilder().create().toJson(deviceDataSnapshot).toString()
    )
    return deviceDataSnapshot
}
