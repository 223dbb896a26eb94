/*
 * Produces random once strings and lowercase hex MD5 signs, 32 characters long, that mix a once
 * value, the data and a fixed string.
 */
package com.example.liulei.housekeeping.Tools

import java.security.MessageDigest
import java.util.Random

/** The once values and request signs the server checks. */
object MD5 {
    private val random = Random()

    fun createRandom(numeric: Boolean, length: Int): String {
        val chars = if (numeric) "0123456789" else "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
        // Each character is drawn on its own from 10 or 62 symbols; a length of 0 gives an empty
        // string.
        return (1..length).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }

    fun getBase(once: String, data: String) = md5(once + data + "app123456")

    /**
     * Takes the same inputs as getBase but puts the fixed string first, so the two give different
     * digests.
     */
    fun getBase2(once: String, data: String) = md5("app123456" + once + data)

    private fun md5(s: String) =
            MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
