/*
 * Wraps the mix_msg_list JSON array as a nullable list of SystemMix entries.
 */
package com.obrovan.data.message.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SystemTemplateMix(
    @SerializedName("mix_msg_list")
    var mixList: List<SystemMix>? = null
)
