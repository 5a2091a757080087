/*
 * Checks both cipher versions: text encrypted with a key must come back unchanged when decrypted
 * with the same key, and characters outside the cipher's alphabet must throw on either side.
 */
package com.ma.cplus

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CPlusTest {
    private val key = "com.bellalin.gamee"
    /**
     * Mixes capitals, digits, '-', '_', '?', '&' and '#', all of which the alphabet must cover for
     * the round trip to hold.
     */
    private val url = "https://Ual-2.example/gdpr-s?mno&My_Net#zoo"
    private val ciphers = listOf(
        CPlusV1()::encrypt to CPlusV1()::decrypt,
        CPlusV2()::encrypt to CPlusV2()::decrypt
    )

    @Test
    fun decryptingWithTheSameKeyGivesTheTextBack() = ciphers.forEach { (encrypt, decrypt) ->
        val secret = encrypt(url, key)
        assertNotEquals(url, secret)
        assertEquals(url, decrypt(secret, key))
    }

    @Test
    fun aCharacterOutsideTheAlphabetThrows() = ciphers.forEach { (encrypt, decrypt) ->
        assertThrows(Exception::class.java) { encrypt("https://ual.example/a b", key) }
        assertThrows(Exception::class.java) { decrypt("abc%def", key) }
    }
}
