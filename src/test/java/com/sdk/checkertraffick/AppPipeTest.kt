/*
 * Drives AppPipe's first-launch traffic check and asserts its result. A pong naming a known app
 * decides the source. Without one, the installed packages decide by a fixed rule order. Each check
 * also asserts that the result was saved. On a later launch, the saved source is returned and also
 * passed to the callback.
 */
package com.sdk.checkertraffick

import com.bellalin.gamee.app
import com.bellalin.gamee.awaitValue
import com.bellalin.gamee.clearSavedSource
import com.bellalin.gamee.installPackages
import com.bellalin.gamee.removePackages
import com.bellalin.gamee.resetPongBuffer
import com.bellalin.gamee.saveSource
import com.bellalin.gamee.savedSource
import com.bellalin.gamee.sendPong
import com.sdk.checkertraffick.model.SourceResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The traffic check on a first launch: a pong within 2 s, else the installed packages. */
@RunWith(RobolectricTestRunner::class)
class AppPipeTest {
    /**
     * Resets the pong buffer, then starts the pipe on the IO dispatcher before sending the pong.
     * awaitValue polls until the async result completes.
     */
    private fun check(pong: String? = null, callback: ((SourceResponse) -> Unit)? = null): SourceResponse {
        resetPongBuffer()
        val result = CoroutineScope(Dispatchers.IO).async { AppPipe.Builder(app()).offlinePackageCheck(callback).build().first() }
        pong?.let(::sendPong)
        val source = awaitValue { if (result.isCompleted) runBlocking { result.await() } else null }
        // Every check also asserts that the returned source is the one saved.
        assertEquals(source, savedSource())
        return source
    }

    @Test
    fun aPongNamesItsApp() = mapOf(
        "com.pa.aurum" to SourceResponse.aurum(),
        "com.merchfox" to SourceResponse.merchfox(),
        "one.pro.fit" to SourceResponse.profit()
    ).forEach { (pong, source) -> clearSavedSource(); assertEquals(source, check(pong)) }

    @Test
    fun aPongOfAnotherAppIsPassedOverAndTheInstalledPackagesDecide() =
        assertEquals(SourceResponse.organic(), check("org.other.app"))

    @Test
    fun onALaterLaunchTheSavedSourceAlsoReachesTheCallback() {
        // A saved source answers without any pong and is also handed to the callback.
        saveSource(SourceResponse.merchfox())
        var called: SourceResponse? = null
        assertEquals(SourceResponse.merchfox(), check { called = it })
        assertEquals(SourceResponse.merchfox(), called)
    }

    /**
     * The order is pfi, appcent, advertapp, merchfox, profit, organic. examplecoder.oncreate.pfi,
     * com.mm.payfi and com.pa.aurum each give pfi, so aurum+merchfox gives pfi even though an
     * aurum pong names aurum.
     */
    @Test
    fun withoutAPongTheFirstKnownPackageInTheRulesWins() = listOf(
        listOf("examplecoder.oncreate.pfi", "com.targetcoins.android") to SourceResponse.pfi(),
        listOf("com.mm.payfi", "one.pro.fit") to SourceResponse.pfi(),
        listOf("com.pa.aurum", "com.merchfox") to SourceResponse.pfi(),
        listOf("com.targetcoins.android", "com.advert.mobileearnings.app") to SourceResponse.appcent(),
        listOf("com.advert.mobileearnings.app", "com.merchfox") to SourceResponse.advertapp(),
        listOf("com.merchfox", "one.pro.fit") to SourceResponse.merchfox(),
        listOf("one.pro.fit", "org.other.app") to SourceResponse.profit(),
        listOf("org.other.app") to SourceResponse.organic()
    ).forEach { (installed, source) ->
        installPackages(*installed.toTypedArray())
        // Without this, the previous row's saved source would answer instead of the installed
        // packages.
        clearSavedSource()
        // The installed list is the failure message, so it names the failing row.
        assertEquals(installed.toString(), source, check())
        // Removed after each row so the next row sees only its own packages.
        removePackages(*installed.toTypedArray())
    }
}
