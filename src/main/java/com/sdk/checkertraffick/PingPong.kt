package com.sdk.checkertraffick

import android.content.Context
import android.content.Intent

/** The install-task apps that the traffic check knows. */
val packages = arrayOf(
    "examplecoder.oncreate.pfi",
    "com.mm.payfi",
    "com.pa.aurum",
    "com.targetcoins.android",
    "com.advert.mobileearnings.app",
    "com.merchfox",
    "one.pro.fit"
)

/** The apps whose answer AppPipe's ping path reads; only they are pinged. */
private val pingedPackages = listOf("com.pa.aurum", "com.merchfox", "one.pro.fit")

const val PING_ACTION = "com.sdk.checkertraffick.PING"
const val PING_EXTRA_TAG = "PING_TAG"

/**
 * Asks each pinged install-task app whether it sent this user; one that did answers with a
 * broadcast to PongReceiver that carries its package name.
 */
class PingPong(private val context: Context) {
    fun sendPing() {
        pingedPackages.forEach { packageName ->
            context.sendBroadcast(
                Intent(PING_ACTION)
                    .setPackage(packageName)
                    .putExtra(PING_EXTRA_TAG, context.packageName)
            )
        }
    }
}
