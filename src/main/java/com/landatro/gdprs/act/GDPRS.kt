/*
 * Builder collects an activity, a decoded address, a loader type and a game intent, then build
 * starts the advertising screen and finishes the calling activity. Every path that sets the
 * address runs it through formatURL, either after one of several ciphers or taken as it is.
 * Constructing GDPRS does all the work: the secondary constructor rejects missing fields, and init
 * sends an intent carrying the game intent, the loader type and the generated address.
 */
package com.landatro.gdprs.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ma.abstractlibrary.EventSender
import com.ma.advertisingactivity.AdvertisingActivity
import com.ma.cplus.CPlusV1
import com.ma.cplus.CPlusV2
import com.ma.kmmcipher.shared.Cipher
import com.ma.loader.Loader.Type
import com.landatro.gdprs.act.ui.WebViewActivity
import com.landatro.gdprs.tools.URLGenerator
import com.landatro.gdprs.tools.formatURL

class GDPRS private constructor(
    var activity: Activity,
    var url: String,
    var loader: Type,
    var gameIntent: Intent,
    var advertisingIntent: Intent
) {

    class Builder(val activity: Activity) {
        internal var gameIntent: Intent? = null
        /**
         * Defaults to WebViewActivity. setAdvertisingActivity only swaps in the class of the
         * instance it is given.
         */
        internal var advertisingIntent: Intent =
            Intent(activity, WebViewActivity::class.java)
        internal var loader: Type? = null
        internal var url: String? = null

        fun sendEvent(function: (String) -> Unit): Builder {
            EventSender.registerSendEventFun(function)
            return this
        }

        fun setAdvertisingActivity(advActivity: AdvertisingActivity): Builder {
            this.advertisingIntent = Intent(activity, advActivity.javaClass)
            return this
        }

        /**
         * DISABLE wins whatever the call order, because setLoader never overwrites it.
         */
        fun disableLoadingState(): Builder {
            this.loader = Type.DISABLE
            return this
        }

        @Deprecated(
            message = "You should use addUalClassic method",
            level = DeprecationLevel.ERROR,
            replaceWith = ReplaceWith("addUALClassic(ual)")
        )
        fun setUAL(ual: String): Builder {
            addUALClassic(ual)
            return this
        }

        fun addUALClassic(ual: String): Builder {
            // Each address setter overwrites url, so the last one called wins.
            url = Cipher().decryptUal(ual).formatURL()
            return this
        }

        @kotlin.jvm.Throws(Exception::class)
        fun addUALCPlusV1(ual: String): Builder {
            url = CPlusV1().decrypt(
                ual,
                activity.packageName
            ).formatURL()
            return this
        }

        fun addUALCPlusV2(ual: String): Builder {
            url = CPlusV2().decrypt(
                ual,
                activity.packageName
            ).formatURL()
            return this
        }

        fun setDecryptedUal(ual: String): Builder {
            url = ual.formatURL()
            return this
        }

        fun setLoader(loader: Type): Builder {
            // Example: disableLoadingState() followed by setLoader(x) leaves the loader as
            // DISABLE.
            if (this.loader != Type.DISABLE) {
                this.loader = loader
            }
            return this
        }

        fun setGameIntent(gameIntent: Intent): Builder {
            this.gameIntent = gameIntent
            return this
        }

        /**
         * Returns nothing. Creating the object starts the screen, and it throws
         * KotlinNullPointerException if url, loader or gameIntent was never set.
         */
        fun build() {
            GDPRS(this)
        }
    }

    /**
     * The constructor arguments are checked before this runs, so every property is non-null here.
     * The screen is started before the caller is finished.
     */
    init {
        activity.startActivity(getWebViewIntent(activity))
        activity.finish()
    }

    private constructor(builder: Builder) : this(
        builder.activity,
        builder.url
            ?: throw KotlinNullPointerException("UAL must be initialized"),
        builder.loader
            ?: throw KotlinNullPointerException("Loader.Type must be initialized"),
        builder.gameIntent
            ?: throw KotlinNullPointerException("You must create an instance of Intent for Activity with Game"),
        builder.advertisingIntent
    )

    private fun getWebViewIntent(activity: Activity): Intent {
        // apply adds three extras to the builder's own Intent object and returns it.
        return advertisingIntent.apply {
            putExtra("GAME_INTENT_KEY", gameIntent)
            putExtra("LOADER_TYPE_KEY", loader)
            putExtra(
                "UAL_INTENT_KEY",
                generateUrl(url, activity)
            )
        }
    }

    /**
     * Hands each string the generator passes to its callback on to EventSender.
     */
    private fun generateUrl(url: String, context: Context): String {
        return URLGenerator(context).generateURL(url) {
            EventSender.sendMessage(it)
        }
    }
}
