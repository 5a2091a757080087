/*
 * Fetches a job's sub-task ID and an app's icon URL as cold flows on the IO dispatcher, and sends
 * a timestamped result for the stored sub-task ID. Collecting getSubTaskId writes subTaskID, so
 * sendResult sends nothing until that flow has produced a non-null value. Sends run in a private
 * IO scope whose handler prints uncaught failures.
 */
package com.ma.ph.network

import android.util.Log
import com.ma.ph.tools.FlowParser
import com.ma.ph.tools.ResponseCipher
import java.util.Calendar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

private const val TAG = "PFIH_NetWorkHelper"

class NetWorkHelper(
    private val jobID: String
) {

    /**
     * Set only by getSubTaskId's map step, and null until then or when the parser yields null.
     */
    var subTaskID: Int? = null
    private val corHandlerException: NetWorkHelperExceptionHandler = NetWorkHelperExceptionHandler(CoroutineExceptionHandler)
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + corHandlerException)
    /**
     * Lazy, so the time is read on first use and every later send reuses that same instant.
     */
    private val currentTime: Long by lazy { Calendar.getInstance().time.time }
    /**
     * Integer division truncates, e.g. 1700000000999 ms gives 1700000000 s.
     */
    fun millToSec(mill: Long) = mill.div(1000)

    fun sendResult() {
        scope.launch {
            when (val subTaskIDNotNull = subTaskID) {
                // No request is made while the ID is unset.
                null -> Log.e(TAG, "@PATCH:subTaskID: $subTaskID")
                else -> {
                    Log.d(TAG, "sendResult: partID = $subTaskIDNotNull, body = ${millToSec(currentTime)}")
                    ApiHelper(RetrofitBuilder.apiService).sendRes(
                        jobId = jobID,
                        partID = subTaskIDNotNull.toString(),
                        body = ResponseCipher().getPatchBodyEncrypted(millToSec(currentTime))
                    )
                }
            }
        }
    }

    suspend fun getSubTaskId(): Flow<Int?> =
        flow<ResponseBody> {
            emit(ApiHelper(RetrofitBuilder.apiService).getJobs(jobID))
        }
            .catch {
                it.printStackTrace()
                Log.e(TAG, it.toString())
            }
            .map {
                val subTaskID = FlowParser().getSubTaskID(it)
                Log.d(TAG, "subTaskID: $subTaskID")
                this@NetWorkHelper.subTaskID = subTaskID
                subTaskID
            }.flowOn(Dispatchers.IO)

    /**
     * Has no catch, so a failed fetch or parse reaches the collector.
     */
    suspend fun getIcon(pkgName: String): Flow<String?> =
        flow<ResponseBody> {
            emit(ApiHelper(RetrofitBuilder.apiService).getApps())
        }
            .map {
                val iconStr = FlowParser().getIconUrl(it, pkgName)
                Log.d(TAG, "icon: $iconStr")
                iconStr
            }.flowOn(Dispatchers.IO)
}
