/*
 * Wraps the list of TordaNorMsg entries that Gson maps from the JSON key "hello_msg".
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
class TordaNorBubbleResponse(
    @field:SerializedName("hello_msg")
    val helloMsg: List<TordaNorMsg>? = null
)
