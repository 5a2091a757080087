/*
 * Turns encrypted server responses into single values: the ID of a running subtask, or the icon
 * URL for an app. Each method decrypts the body through ResponseCipher and parses the JSON with
 * Gson. It searches the payload only when the status equals SERVER_STATUS_OK. Otherwise it logs
 * the status and returns null.
 */
package com.ma.ph.tools

import android.util.Log
import com.google.gson.Gson
import com.ma.ph.network.model.icons.FlowApps
import com.ma.ph.network.model.tasks.FlowTasks
import okhttp3.ResponseBody

class FlowParser {

    private val JOB_STATUS_RUN = "run"

    fun getSubTaskID(response: ResponseBody): Int? {
        val tasks = Gson().fromJson(decrypt(response), FlowTasks::class.java)
        Log.d(FLOW_PARSER_TAG, "getSubTaskID Flow: $tasks")
        var subTaskID: Int? = null
        if (tasks.status == SERVER_STATUS_OK) {
            tasks.response.subtasks?.forEach {
                Log.d(
                    FLOW_PARSER_TAG,
                    "type: ${it.type} isCompleted ${it.isCompleted} startTime: ${it.startTime} isFailed: ${it.isFailed}"
                )
                // Picks the first subtask whose type is run and whose startTime is not zero, and
                // which is neither completed nor failed. A null list gives null.
                if (it.type == JOB_STATUS_RUN && !it.isCompleted && it.startTime != 0L && !it.isFailed) {
                    subTaskID = it.id
                    Log.d(FLOW_PARSER_TAG, "subtaskID: $subTaskID")
                    return it.id
                }
            }
        } else {
            Log.e(SERVER_STATUS_TAG, tasks.status)
        }
        Log.d(FLOW_PARSER_TAG, "subtaskID: $subTaskID")
        return subTaskID
    }

    fun getIconUrl(response: ResponseBody, pkgName: String): String? {
        val apps = Gson().fromJson(decrypt(response), FlowApps::class.java)
        Log.d(FLOW_PARSER_TAG, "getIconUrl Flow: $apps")
        var icon: String? = null
        if (apps.status == SERVER_STATUS_OK) {
            apps.response?.run {
                this.forEach {
                    // Returns the icon of the first entry whose package name matches exactly. No
                    // match or a null list gives null.
                    if (pkgName == it.packageName) {
                        icon = it.icon
                        Log.d(FLOW_PARSER_TAG, "icon: $icon")
                        return icon
                    }
                }
            }
        } else {
            Log.e(SERVER_STATUS_TAG, apps.status)
        }
        Log.d(FLOW_PARSER_TAG, "icon: $icon")
        return icon
    }

    private fun decrypt(response: ResponseBody): String {
        // response.string() consumes the body, so each ResponseBody can be parsed only once.
        return ResponseCipher().decryptResponse(response.string()).run {
            Log.d(FLOW_PARSER_TAG, this)
            this
        }
    }
}
