package com.ma.advertisingactivity

import android.app.Activity
import android.content.Intent
import com.bellalin.gamee.AndroidLauncher
import com.ma.loader.Loader
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** Opens an advertising activity with the extras the splash gives it. */
fun <T : Activity> openAdvert(cls: Class<T>, url: String, type: Loader.Type = Loader.Type.DEFAULT): T {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(app, cls)
        .putExtra("UAL_INTENT_KEY", url)
        .putExtra("GAME_INTENT_KEY", Intent(app, AndroidLauncher::class.java))
        .putExtra("LOADER_TYPE_KEY", type)
    return Robolectric.buildActivity(cls, intent).setup().get().also { ShadowLooper.idleMainLooper() }
}

/** Idles the main looper until [done] holds; fails after [ms]. */
fun waitFor(what: String, ms: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (true) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
    }
}

/** Messages logged under tags that start with [tag]. */
fun logs(tag: String): List<String> = ShadowLog.getLogs().filter { it.tag.startsWith(tag) }.map { it.msg }

fun waitForLog(tag: String, text: String) = waitFor("$tag log '$text'") { logs(tag).any { text in it } }
