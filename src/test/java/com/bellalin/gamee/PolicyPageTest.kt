/*
 * Starts the game activity, asks its game callback to open the privacy policy and runs the
 * activity that starts. It then checks that the page, a WebView set as content, loads the policy
 * URL with a desktop Linux user agent that does not mention Android.
 */
package com.bellalin.gamee

import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PolicyPageTest {
    @Test
    fun gameOpensPolicyPageWithDesktopUserAgent() {
        val launcher = Robolectric.buildActivity(AndroidLauncher::class.java).setup().get()
        (launcher.applicationListener as MyGdxGame).callBack.openPrivacyPolicy()
        // The policy activity is the one the callback just started.
        val intent = shadowOf(launcher).nextStartedActivity
        val page = shadowOf(Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()).contentView as WebView
        assertEquals("https://policy.example/gdpr?language=us", shadowOf(page).lastLoadedUrl)
        val agent = page.settings.userAgentString
        assertTrue(agent, agent.contains("(X11; Linux x86_64)"))
        // Android must not appear anywhere in the agent string.
        assertFalse(agent, agent.contains("Android"))
    }
}
