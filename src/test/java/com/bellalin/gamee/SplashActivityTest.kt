/*
 * Checks that the app runs as the App class and that SplashActivity, once set up, shows its loader
 * with the loader's default container visible.
 */
package com.bellalin.gamee

import android.view.View
import com.ma.loader.Loader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun splashStartsWithAppAndShowsItsLoader() {
        // Robolectric creates the Application class named in the manifest.
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val loader = activity.findViewById<Loader>(com.ma.compilebuilder.R.id.loader)
        assertEquals(View.VISIBLE, loader.visibility)
        assertEquals(View.VISIBLE, loader.findViewById<View>(com.ma.loader.R.id.default_container).visibility)
    }
}
