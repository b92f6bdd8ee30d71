/*
 * Carries a bannerSwitch flag, false unless sent, and a nullable banner list.
 */
package com.cynovo.ixradex.feature.message.base.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MessageConfessionBannerResponse {
    @SerializedName("banner_switch")
    var bannerSwitch: Boolean = false
    var list: List<MessageConfessionBanner>? = null
}
