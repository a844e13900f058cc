/*
 * Turns text into a lowercase hex MD5 digest; AfterSaleFragment hashes its access_token with it.
 */
package com.meltelor.hanniusupplier.utils

import java.security.MessageDigest

object Md5Utils {
    /** Lower-case hex MD5 of the UTF-8 bytes, 32 characters. */
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(32)
        for (b in digest) {
            // Masking with 0xff turns signed bytes such as -1 into 255, so each byte prints as two
            // digits ("ff").
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
