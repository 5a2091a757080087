/*
 * Sends an explicit broadcast to NotificationReceiver, runs the main looper and reads the
 * notifications posted. The tests check the reminder's text, that tapping it opens
 * AndroidLauncher, and that nothing is posted when "noti" is stored false.
 */
package com.bellalin.gamee

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun remind(): List<Notification> {
        app.sendBroadcast(Intent(app, NotificationReceiver::class.java))
        // The receiver runs on the main looper, so the looper is idled before the notifications
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    }

    @Test
    fun reminderOpensTheGame() {
        val reminder = remind().single()
        assertEquals("Time to play!!!", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The saved intent inside the notification's content PendingIntent names the game
        // activity.
        assertEquals(AndroidLauncher::class.java.name, shadowOf(reminder.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun noReminderWhenNotificationsAreOff() {
        GameDevice.prefs().edit().putBoolean("noti", false).commit()
        assertTrue(remind().isEmpty())
    }
}
