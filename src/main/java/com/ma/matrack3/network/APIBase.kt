package com.ma.matrack3.network

import com.ma.matrack3.model.ClickIdModel
import com.ma.matrack3.model.TrackResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The tracking server's API.
 */
object APIBase {
    /** The tracking server; a run or test points it at another server. */
    var baseUrl = "https://track.example/"

    fun getApiRequest(): ApiRequest = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiRequest::class.java)

    interface ApiRequest {
        /** Registers the device and answers with its push token. */
        @FormUrlEncoded
        @POST("devices")
        suspend fun getToken(
            @Field("infa") infa: String?,
            @Field("idfv") idfv: String?,
            @Field("number") number: Int,
            @Field("version") version: String?,
            @Field("height") height: Int,
            @Field("width") width: Int,
            @Field("locale") locale: String?,
            @Field("app_id") appId: String?,
            @Field("platform") platform: String?,
            @Field("manufacture") manufacture: String?,
            @Field("model") model: String?,
            @Field("version_os") versionOs: String?,
            @Field("sdk_version") sdkVersion: String?,
            @Field("country") country: String?
        ): TrackResponse

        @POST("click_id")
        suspend fun sendClickId(
            @Header("Authorization") token: String,
            @Body clickIdModel: ClickIdModel
        ): TrackResponse
    }
}
