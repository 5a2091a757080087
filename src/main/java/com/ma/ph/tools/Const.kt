/*
 * Holds app-wide log tags, preference keys, server addresses and timing values, plus a DataStore
 * accessor and a BuildConfig reader that uses reflection.
 */
package com.ma.ph.tools

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

const val APP_DEBUG_TAG = "PFIH_Application"
const val SERVER_STATUS_TAG = "PFIH_ServerStatus"
const val NETWORK_TAG = "PFIH_NetWorkHelper"
const val RECEIVER_TAG = "PFIH_Receiver"
const val TIMER_TAG = "PFIH_Timer"
const val FLOW_PARSER_TAG = "PFIH_FlowParser"
const val POPUP_CONTROLLER_TAG = "PFIH_PopupController"
const val POPUP_DEBUG_TAG = "PFIH_CustomPopup"

const val SERVER_STATUS_OK = "200"
const val RECEIVER_EXTRA_KEY = "ReceiverData"
/**
 * Typed DataStore key whose name matches SP_RECEIVE_DATA.
 */
val SP_DATA = stringPreferencesKey("SP_Data")

const val DEV_URL = "https://dev-api.service.example/api/v1.6/"
const val PROD_URL = "https://api.service.example/api/v1.6/"

const val DEFAULT_LINEAR_OVERSHOOT_DURATION = 500L
const val DEFAULT_LINEAR_INTERPOLATOR_DURATION = 150L
const val SP_NAME = "SP_Helper"
const val SP_RECEIVE_DATA = "SP_Data"
const val UNTOUCH_TIME = 5

const val TEXT_INSTALL_TIME = 6
/**
 * The property delegate gives one DataStore named settings per process, and every Context that
 * reads it shares that store.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")


const val ANIMATION_DURATION: Int = 2

/**
 * Finds the BuildConfig class under the app's package name and reads the named static field. Any
 * failure to find or read it is logged and returns null.
 */
fun getBuildConfigValue(context: Context, fieldName: String): Any? {
    try {
        val clazz = Class.forName(context.packageName + ".BuildConfig")
        val field = clazz.getField(fieldName)
        return field[null]
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    } catch (e: NoSuchFieldException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    }
    return null
}
