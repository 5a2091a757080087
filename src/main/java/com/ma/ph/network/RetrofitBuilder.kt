package com.ma.ph.network

import com.ma.ph.tools.PROD_URL
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The task server's client; every request carries the token and user of the task data.
 */
object RetrofitBuilder {
    /** The task server; a run or test points it at another server. */
    var baseUrl = PROD_URL

    private var token = ""
    private var userId = ""
    private var jobId = ""

    fun setParams(token: String, userId: String, jobId: String) {
        this.token = token
        this.userId = userId
        this.jobId = jobId
    }

    private val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("Authorization", "Bearer $token")
                    .header("User-Id", userId)
                    .build()
            )
        }
        .build()

    val apiService: ApiService
        get() = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
}
