/*
 * Checks that EventSenderRouter's registration and deposit calls reach AppsFlyer, AppMetrica and
 * Facebook as each SDK's own event, and that the Facebook path writes log lines instead of events
 * when FacebookSender's logger is null. Both tests depend on the @Before setup running first,
 * because the log lines they read appear only with debug logging on. The first test initialises
 * all three senders before routing anything. The second test clears Facebook's logger by
 * reflection instead.
 */
package com.ma.matrack3.eventService

import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.ma.advertisingactivity.logs
import com.ma.advertisingactivity.waitForLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * What reaches the SDKs is read from their own log lines: AppsFlyer with its debug log on,
 * AppMetrica's event lines, Facebook's app-event lines with APP_EVENTS logging on. AppsFlyer's and
 * Facebook's servers are set to hosts under .invalid, which never resolve.
 */
@RunWith(RobolectricTestRunner::class)
class EventSenderRouterTest {
    /**
     * The single Robolectric application, passed to every init and send call.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun sdkLogsOnServersOutOfReach() {
        AppsFlyerLib.getInstance().setDebugLog(true)
        AppsFlyerLib.getInstance().setHost("", "invalid")
        FacebookSdk.setFacebookDomain("invalid")
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
    }

    /**
     * Keeps only the Facebook lines that record a created event, in creation order, so the first
     * test can compare their order.
     */
    private fun facebookEvents() = logs("FacebookSDK.AppEvents").filter { "Created app event" in it }

    @Test
    fun registrationAndDepositReachAppsFlyerAppMetricaAndFacebook() {
        AppsFlyerSender.init(app, "afDevKey")
        FacebookSender.init(app)
        // AppMetrica's key is read from the app's own string resource.
        AppmetricaManager.init(app, app.getString(com.bellalin.gamee.R.string.metrika_key))
        EventSenderRouter.sendRegistration(app)
        EventSenderRouter.sendDeposit(app)
        // Registration becomes af_complete_registration and deposit becomes af_purchase in
        // AppsFlyer, while AppMetrica names the same two calls sign_up and present_offer.
        for (event in listOf("af_complete_registration", "af_purchase")) {
            waitForLog("AppsFlyer", "sendTrackingWithEvent: $event")
        }
        waitForLog("AppMetrica", "Event received: sign_up")
        waitForLog("AppMetrica", "Event received: present_offer")
        // The regex takes the _eventName value from each line. An exact two-item list in this
        // order means registration came before purchase and neither was created twice.
        assertEquals(
            listOf("fb_mobile_complete_registration", "fb_mobile_purchase"),
            facebookEvents().map { Regex("\"_eventName\":\"(\\w+)\"").find(it)!!.groupValues[1] }
        )
    }

    @Test
    fun facebookOnlyLogsBeforeItsInit() {
        // Setting the private logger field to null puts FacebookSender in its uninitialised state,
        // whatever an earlier init left there.
        FacebookSender::class.java.getDeclaredField("logger").apply { isAccessible = true }.set(FacebookSender, null)
        EventSenderRouter.sendRegistration(app)
        EventSenderRouter.sendDeposit(app)
        // Each send writes its own line and then the not-initialised line, which gives four
        // entries in call order.
        assertEquals(
            listOf("send registration", "FACEBOOK doesn't init", "send deposit", "FACEBOOK doesn't init"),
            logs("FacebookSender")
        )
        assertTrue(facebookEvents().isEmpty())
    }
}
