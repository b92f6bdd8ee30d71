/*
 * One entry of a mixed system message, holding its type, content and encryption type from
 * snake_case JSON.
 */
package com.obrovan.data.message.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SystemMix(
    @SerializedName("msg_type")
    var msgType: String? = null,
    var content: String? = null,
    @SerializedName("encryption_type")
    var encryptionType: String? = null
)
