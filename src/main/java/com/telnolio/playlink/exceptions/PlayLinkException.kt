/*
 * Application exception with a message and an optional cause; @Keep protects it from code
 * shrinking.
 */
package com.telnolio.playlink.exceptions

import androidx.annotation.Keep

@Keep
class PlayLinkException(message: String, e: Throwable? = null) : Exception(message,e) {
}
