/*
 * Decrypts Base64 AES response bodies through CipherUseCase and builds the encrypted patch body
 * that holds a run time. A body that already contains the text status is taken as plain JSON and
 * returned unchanged.
 */
package com.ma.ph.tools

import android.util.Base64

class ResponseCipher {

    private val cipher: CipherUseCase = CipherUseCase()

    fun decryptResponse(response: String): String {
        return decrypt(StringBuilder(response))
    }

    private fun decrypt(sb: StringBuilder): String {

        return if (!sb.toString().contains("status")) {
            try {
                // Strip escaped line breaks and quotes, then normalise the Base64 payload
                val replace: String = sb.toString().replace("\\n","").replace("\"","")
                val cipherTransit: ByteArray = Base64.decode(replace, Base64.DEFAULT)
                val s = Base64.encodeToString(cipherTransit, Base64.DEFAULT)
                cipher.executeDec(s).run {
                    String(this)
                }
            }catch (e: IllegalArgumentException)
            {
                // Invalid Base64 is raised as DecryptIllegalException, which carries the original
                // body.
                throw DecryptIllegalException("Bad Base-64\n${sb}", sb.toString(), e)
            }
        } else {
            sb.toString()
        }
    }

    /**
     * For a time of 1000 the plaintext is {"runTime":1000}. The newlines that Base64 inserts are
     * removed, so the result is a single line.
     */
    fun getPatchBodyEncrypted(currentTime: Long)
        = cipher.executeEnc("""{"runTime":$currentTime}""").run {
            this.replace("\n","")
    }
}
