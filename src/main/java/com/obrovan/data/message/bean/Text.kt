/*
 * Holds text content plus an integer show_type, which defaults to 0; TYPE_SAY_HI is 1.
 */
package com.obrovan.data.message.bean

import androidx.annotation.Keep

@Keep
data class Text(val content: String, val show_type: Int = 0) {
    companion object {
        const val TYPE_SAY_HI = 1
    }
}
