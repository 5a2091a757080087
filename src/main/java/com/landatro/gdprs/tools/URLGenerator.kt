package com.landatro.gdprs.tools

import android.content.Context
import android.net.Uri
import android.telephony.TelephonyManager

import androidx.core.content.edit

import com.neovisionaries.i18n.CountryCode

import java.util.Locale

class URLGenerator(val context: Context) {
    /**
     * Builds "<ual>gdpr-s?language=<alpha2>&mno=<carrier>", so ual must already end with its
     * separator. Spaces in the carrier become underscores, so "My Net" gives mno=My_Net, and the
     * rest is URL-encoded.
     */
    fun generateURL(ual: String, sendEvent: ((String) -> Unit)? = null): String{
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val carrierName = getCarrierName(context, tm)
        val countryCode = getCountryCode(tm)
        // A blank country leaves language empty and reports "empty sim iso" if a callback was
        // given; an unknown one leaves it empty too.
        val lang = if (countryCode.isNotBlank()) {
            CountryCode.getByCodeIgnoreCase(countryCode)?.alpha2?.lowercase(Locale.ROOT) ?: ""
        } else {
            sendEvent?.invoke("empty sim iso")
            ""
        }
        return "${ual}gdpr-s?language=$lang&mno=${Uri.encode(carrierName.replace(" ","_"))}"
    }

    /**
     * The first value read is stored and returned on every later call, even when it is blank, so a
     * later SIM or network change is not picked up.
     */
    private fun getCountryCode(tm: TelephonyManager): String {
        val shared = context.getSharedPreferences("local", Context.MODE_PRIVATE)
        val sharedName: String? = shared.getString("countryCode", null)
        val countryCode: String = sharedName ?: tm.networkCountryIso ?: ""
        shared.edit {
            putString("countryCode", countryCode)
        }
        return countryCode
    }

    /**
     * Cached the same way as the country code.
     */
    private fun getCarrierName(context: Context, tm: TelephonyManager) :String{
        val shared = context.getSharedPreferences("local", Context.MODE_PRIVATE)
        val sharedName: String? = shared.getString("carrierName", null)
        val carrierName = sharedName ?: tm.networkOperatorName ?: ""
        shared.edit {
            putString("carrierName", carrierName)
        }
        return carrierName
    }
}
