/*
 * Converts strings to and from Base64 with no line wrapping, returning an empty string for empty
 * input; decoding also returns an empty string on failure and gives back the input when decoding
 * yields nothing.
 */
package com.mellevia.teacher.utils

import android.util.Base64

object Base64Utils {


    fun encode(src: String): String {
        if (src.length == 0) {
            return ""
        }
        // Bytes come from Kotlin's default UTF-8 charset, and decode reads them back the same way.
        return Base64.encodeToString(src.toByteArray(), Base64.NO_WRAP)
    }

    fun decode(dest: String): String {
        if (dest.length == 0) {
            return ""
        }
        try {
            val decoded = String(Base64.decode(dest, Base64.NO_WRAP))
            // an empty decode result falls back to the original input
            if (decoded.length != 0) {
                return decoded
            }
            return dest
        } catch (e: Exception) {
            e.printStackTrace()
            // Invalid Base64 is swallowed here, so callers cannot tell a failed decode from an
            // empty input.
            return ""
        }

    }
}
