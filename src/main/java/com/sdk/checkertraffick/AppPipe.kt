/*
 * Works out which source an app install came from as a SourceResponse, delivering it to each
 * query's callback and through a one-slot channel exposed as a Flow. Building through Builder
 * starts the check at once on an IO coroutine. A result stored by an earlier run is replayed if
 * present; otherwise a ping is sent and the referrer buffer is watched for two seconds. If that
 * wait ends as organic, installed package names are matched against a list instead. Results found
 * by either check are saved as JSON under one preferences key, so later launches skip detection.
 */
package com.sdk.checkertraffick

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

import com.google.gson.Gson
import com.ma.pong_receiver.GlobalBuffer
import com.sdk.checkertraffick.model.Query
import com.sdk.checkertraffick.model.SourceResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow

class AppPipe private constructor (
    var context: Context,
    var checkQuery: ArrayList<Query>
) {

    /**
     * Milliseconds checkPingPong waits for a recognised referrer before it gives up and reports
     * organic.
     */
    private val TIMEOUT_DURATION = 2000L
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Capacity one means a second send suspends until a collector takes the first value, and
     * receiveAsFlow hands each value to only one collector.
     */
    internal val _result = Channel<SourceResponse>(1)
    val result: Flow<SourceResponse> = _result.receiveAsFlow()

    private constructor(builder: Builder) : this(
        context = builder.context,
        checkQuery = builder.checkQuery
    )

    /**
     * Runs after the property initializers above, so scope and _result already exist, and the
     * check starts before the caller can collect result.
     */
    init {
        startCheck()
    }

    private fun startCheck() {
        Log.e("TEST", "startCheck")
        // IO dispatcher because shared preferences reads and package manager queries block.
        scope.launch(Dispatchers.IO) {
            Log.e("TEST", "scope")
            if(checkResultAvailable(context)){
                Log.e("TEST", "this is N+1 launch")
                val oldResult = checkOldResult(context)
                // The stored result reaches every query's callback but is sent to the channel only
                // once.
                checkQuery.forEach { it.callback?.invoke(oldResult) }
                _result.send(oldResult)
            }else{
                Log.e("TEST", "this is FIRST launch")
                // Queries are handled one after another, and the first PackageOfflineCheck in the
                // list replaces each of them. With two such queries, the first one's context and
                // callback are used twice.
                checkQuery.forEach { query ->
                    when (query) {
                        is Query.PackageOfflineCheck -> {
                            Log.e("TEST", "ping pong check")
                            observePingPong(findPFIOfflineQuery() ?: query)
                        }
                        else -> {
                            Log.e("TEST", "ping pong check")
                            observePingPong(findPFIOfflineQuery() ?: query)
                        }
                    }
                }
            }
        }
    }

    private fun findPFIOfflineQuery() = checkQuery.find { it is Query.PackageOfflineCheck }

    /**
     * Organic from the referrer wait leads on to the installed-package check; any other response
     * is final and is delivered directly.
     */
    private suspend fun observePingPong(query: Query){
        Log.e("TEST", "observePingPong")
        checkPingPong(query.context).collect { responce ->
            if(responce == SourceResponse.organic()){
                observePackageOffline(query)
            }else{
                query.callback?.invoke(responce)
                _result.send(responce)
            }
        }
    }

    private suspend fun checkPingPong(context: Context): Flow<SourceResponse> {
        // The ping goes out when checkPingPong is called, not when the returned flow is collected.
        PingPong(context).sendPing()
        return flow {
            try {
                withTimeout(TIMEOUT_DURATION){
                    GlobalBuffer.refferer.collect {
                        val responce: SourceResponse
                        // A referrer of another app defines no source: the wait goes on.
                        when {
                            // Matching is by substring, and the first matching branch wins, so a
                            // string containing both "com.pa.aurum" and "one.pro.fit" gives aurum.
                            it.contains("com.pa.aurum") -> responce = SourceResponse.aurum()
                            it.contains("com.merchfox") -> responce = SourceResponse.merchfox()
                            it.contains("one.pro.fit") -> responce = SourceResponse.profit()
                            else -> {
                                Log.e("TEST", "AppPipe found $it, but can't define SourceResponse.")
                                return@collect
                            }
                        }
                        saveResult(context, responce)
                        this@flow.emit(responce)
                        // Stop waiting for further referrers once one has been resolved
                        this.cancel()
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // Organic from a timeout is not saved here; the package check that follows saves
                // its own result.
                this@flow.emit(SourceResponse.organic())
            }
        }
    }

    private suspend fun observePackageOffline(query: Query){
        Log.e("TEST", "observePackageOffline")
        checkPackageOffline(query.context).collect { respond ->
            query.callback?.invoke(respond)
            _result.send(respond)
        }
    }

    /**
     * The intersection keeps only names that are both installed and in the given array. The when
     * below checks in order, so if "com.mm.payfi" and "com.merchfox" are both installed, the
     * result is pfi. "com.pa.aurum" maps to pfi here but to aurum in the referrer check.
     */
    private fun checkPackageOffline (context: Context, packageName: Array<String> = packages)= flow {
        val packageList = context
            .packageManager
            .getInstalledApplications(PackageManager.GET_META_DATA)
            .map { it.packageName }
            .intersect(packageName.asIterable())
        val responce: SourceResponse
        when {
            packageList.isEmpty() -> responce = SourceResponse.organic()
            packageList.contains("examplecoder.oncreate.pfi") ||
                    packageList.contains("com.mm.payfi") ||
                    packageList.contains("com.pa.aurum") -> responce = SourceResponse.pfi()
            packageList.contains("com.targetcoins.android") -> responce = SourceResponse.appcent()
            packageList.contains("com.advert.mobileearnings.app") -> responce = SourceResponse.advertapp()
            packageList.contains("com.merchfox") -> responce = SourceResponse.merchfox()
            packageList.contains("one.pro.fit") -> responce = SourceResponse.profit()
            else -> throw IllegalStateException("AppPipe found $packageList, but can't define SourceResponse.")
        }
        saveResult(context, responce)
        emit(responce)
    }

    /**
     * Only the key's presence marks a later launch; its stored value is not checked here.
     */
    private fun checkResultAvailable(context: Context): Boolean{
        val sharedPreferences = context.getSharedPreferences("AppPipe", Context.MODE_PRIVATE)
        return sharedPreferences.contains("oldResultString")
    }

    private fun checkOldResult(context: Context): SourceResponse{
        val sharedPreferences = context.getSharedPreferences("AppPipe", Context.MODE_PRIVATE)
        return Gson().fromJson(sharedPreferences.getString("oldResultString", null), SourceResponse::class.java)
    }

    internal fun saveResult(context: Context, responce: SourceResponse){
        val sharedPreferences = context.getSharedPreferences("AppPipe", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        val json = Gson().toJson(responce)
        editor.putString("oldResultString", json)
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // checkResultAvailable sees the key straight away.
        editor.apply()
    }

    /**
     * Each check method adds a PackageOfflineCheck with the builder's context and an optional
     * callback.
     */
    class Builder (val context: Context){

        internal val checkQuery = ArrayList<Query>()

        @Deprecated("You should use function offlinePackageCheck().",
            ReplaceWith("offlinePackageCheck(function)", "com.sdk.checkertraffick.AppPipe"))
        fun offlinePFICheck(function: ((SourceResponse) -> Unit)? = null) = apply {
            checkQuery.add(Query.PackageOfflineCheck(context, function))
        }

        fun offlinePackageCheck(function: ((SourceResponse) -> Unit)? = null) = apply {
            checkQuery.add(Query.PackageOfflineCheck(context, function))
        }

        /**
         * Constructing AppPipe starts the check immediately, and the caller gets only the result
         * flow.
         */
        fun build() = AppPipe(this).result
    }


}
