/*
 * A key/value pair read from the short "k" and "v" names, whose translate method picks the text to
 * show.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import androidx.annotation.Keep
import app.translate.AppConfig
import serialization.AlternateName

@Keep
class TransKV {

    @AlternateName("k")
    var key: String? = null

    @AlternateName("v")
    var value: String? = null

    override fun toString(): String {
        return "TransKV(key=$key, value=$value)"
    }

    fun translate(): String? {
        // An empty or null value falls back to AppConfig's translation of the key, and then to the
        // key itself. A null key gives null.
        return if (value.isNullOrEmpty()) {
            key?.let { AppConfig.getTranslation(it) ?: it }
        } else {
            value
        }
    }
}
