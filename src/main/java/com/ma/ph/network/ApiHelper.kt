package com.ma.ph.network

import android.util.Log
import com.ma.ph.tools.NETWORK_TAG

class ApiHelper(private val apiService: ApiService) {
    suspend fun getJobs(jobID: String) = apiService.getJobs(jobID)

    suspend fun getApps() = apiService.getApps()

    suspend fun sendRes(jobId: String, partID: String, body: String) = apiService.sendRes(jobId, partID, body)
        .also { Log.d(NETWORK_TAG, "@PATCH: jobId = $jobId, partID = $partID") }
}
