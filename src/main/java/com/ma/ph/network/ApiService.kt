package com.ma.ph.network

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

/** The task server's API; its bodies may come encrypted (see ResponseCipher). */
interface ApiService {
    @GET("jobs/{jobId}")
    suspend fun getJobs(@Path("jobId") jobId: String): ResponseBody

    @GET("apps")
    suspend fun getApps(): ResponseBody

    @PATCH("jobs/{jobId}/subtasks/{partId}")
    suspend fun sendRes(
        @Path("jobId") jobId: String,
        @Path("partId") partID: String,
        @Body body: String
    ): ResponseBody
}
