/*
 * Wraps two network calls as cold flows that each emit one TrackResponse. Nothing runs when a
 * function is called; each collection makes a fresh request through APIBase.getApiRequest().
 * flowOn(Dispatchers.IO) moves that request off the collector's dispatcher. If the request throws,
 * the exception reaches the collector and nothing is emitted.
 */
package com.ma.matrack3

import com.ma.matrack3.model.ClickIdModel
import com.ma.matrack3.model.DeviceInfo
import com.ma.matrack3.model.TrackResponse
import com.ma.matrack3.network.APIBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class Repository {

    companion object {
        /**
         * The DeviceInfo fields go in as positional arguments, so their order must line up with
         * the parameters of getToken.
         */
        suspend fun registerDevice(deviceInfo: DeviceInfo): Flow<TrackResponse> = flow {
            emit(
                APIBase.getApiRequest().getToken(
                    deviceInfo.infa,
                    deviceInfo.idfv,
                    deviceInfo.number,
                    deviceInfo.version,
                    deviceInfo.height,
                    deviceInfo.width,
                    deviceInfo.locale,
                    deviceInfo.appId,
                    deviceInfo.platform,
                    deviceInfo.manufacture,
                    deviceInfo.model,
                    deviceInfo.versionOs,
                    deviceInfo.sdkVersion,
                    deviceInfo.country
                )
            )
        }.flowOn(Dispatchers.IO)

        /**
         * The token and model are passed through unchanged to a single request.
         */
        suspend fun sendClickId(hardcodedToken: String, clickIdModel: ClickIdModel): Flow<TrackResponse> =
            flow {
                emit(
                    APIBase.getApiRequest().sendClickId(
                        hardcodedToken,
                        clickIdModel
                    )
                )
            }.flowOn(Dispatchers.IO)
    }
}
