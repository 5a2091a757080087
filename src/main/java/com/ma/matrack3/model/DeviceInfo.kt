package com.ma.matrack3.model

/**
 * The device's data that registration sends to the tracking server.
 */
class DeviceInfo {
    var infa: String? = null
    var idfv: String? = null
    var number: Int = 0
    var version: String? = null
    var height: Int = 0
    var width: Int = 0
    var locale: String? = null
    var country: String? = null
    var appId: String? = null
    var platform: String? = null
    var manufacture: String? = null
    var model: String? = null
    var versionOs: String? = null
    var sdkVersion: String? = null
    var webview_version: String? = null
}
