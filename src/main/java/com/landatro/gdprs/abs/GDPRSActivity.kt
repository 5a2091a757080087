/*
 * Reads an address from the intent that launched this advertising screen, expands it with
 * URLGenerator and redirects to it. It then reports back to its caller with setResult: the
 * generated address, an empty string or a cancel.
 */
package com.landatro.gdprs.abs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.ma.advertisingactivity.AdvertisingActivity
import com.landatro.gdprs.tools.URLGenerator
import kotlinx.coroutines.launch

class GDPRSActivity : AdvertisingActivity() {
    /**
     * Stays empty when no address arrives, so redirect and didShowAdv then get the empty string.
     */
    private var ualEND = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scope.launch {
            getUrlFromIntent()?.let { ual ->
                intent.removeExtra("UAL_INTENT_KEY")
                ualEND = URLGenerator(baseContext).generateURL(ual)
                Log.d("GDPRS_LIB", ualEND)
            } ?: Log.e("ERROR", "UAL = null")

            redirect(ualEND)
        }
    }

    override fun redirectBroadcast(url: String) {
        super.redirectBroadcast(url)
    }

    override fun onBackPressed() {
        returnResult(null)
    }

    override fun acceptGDPR() {
        returnResult("")
    }

    override fun didShowAdv() {
        returnResult(ualEND)
    }

    override fun didShowGDPR() {
        super.didShowGDPR()
    }

    /**
     * Null, as from the back button, cancels. Any other string, even an empty one, is returned
     * under the same extra key with result code 58008, the value GDPRSBuilderAbs uses as its
     * request code.
     */
    private fun returnResult(url: String?) {
        url?.let {
            val result = Intent()
            result.putExtra("UAL_INTENT_KEY", it)
            setResult(58008, result)
        } ?: setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
