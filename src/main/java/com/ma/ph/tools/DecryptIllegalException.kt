/*
 * Wraps a decryption failure and keeps the raw body that could not be decoded.
 */
package com.ma.ph.tools

class DecryptIllegalException(
    override var message: String,
    var body: String,
    var throwable: Throwable
) : java.lang.IllegalArgumentException(throwable)
