/*
 * Encrypts and decrypts text with AES in CBC mode and passes ciphertext around as Base64 strings.
 * The key and IV are built once in init by the private helpers. Both directions reuse one Cipher,
 * which each call re-initialises with the mode it needs.
 */
package com.ma.ph.tools

import android.util.Base64
import com.google.gson.Gson
import java.math.BigInteger
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CipherUseCase{

    private lateinit var keySpec: SecretKeySpec
    private lateinit var ivSpec: IvParameterSpec
    /**
     * Both public methods use this one Cipher, so calls on the same instance must not overlap.
     */
    private var cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")


    init {
        keySpec = SecretKeySpec(getKey(), "AES")
        ivSpec = IvParameterSpec(getInitVector())
    }

     fun executeDec(data: String): ByteArray {
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
        val decodedData = Base64.decode(data, Base64.DEFAULT)
        return cipher.doFinal(decodedData)
    }

    /**
     * A String is encrypted from its own bytes. Any other value is first turned into JSON by Gson,
     * so a Map becomes a JSON object before it is encrypted.
     */
    fun <T> executeEnc(data: T): String
    {
        val encrypted :ByteArray?
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

        if(data is String)
        {
            encrypted = cipher.doFinal(data.toByteArray())
        }
        else
        {
            val gson = Gson()
            val json = gson.toJson(data)
            encrypted = cipher.doFinal(json.toByteArray())
        }
        return Base64.encodeToString(encrypted, Base64.DEFAULT)
    }

    private fun getInitVector(): ByteArray
    {
        return ByteArray(16) { 0x00.toByte() }
    }

    private fun getKey(): ByteArray
    {
        val key = "aabbccdd"
        return this.getDigest(key, "SHA-256")
    }

    private fun getDigest(data: String, algorithm: String): ByteArray
    {
        val md = MessageDigest.getInstance(algorithm);
        md.update(data.toByteArray(), 0, data.length);
        return BigInteger(1, md.digest()).toByteArray()
    }
}
