/*
 * Banner entry with text, link, avatars, effect IDs and button styling; @SerializedName maps
 * snake_case JSON keys onto camelCase properties.
 */
package com.cynovo.ixradex.feature.message.base.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MessageConfessionBanner {
    var content: String? = null
    var url: String? = null
    @SerializedName("effect_id")
    var effectId: Int = 0
    @SerializedName("banner_effect_id")
    var bannerEffectId: Int = 0
    @SerializedName("btn_text")
    var btnText: String? = null
    @SerializedName("first_avatar")
    var firstAvatar: String? = null
    @SerializedName("second_avatar")
    var secondAvatar: String? = null
    /**
     * Stays false when the key is missing, since the initializers run on construction.
     */
    @SerializedName("has_button")
    var hasButton: Boolean = false
    @SerializedName("btn_bg_color")
    var btnBgColor: List<String?>? = null
    @SerializedName("btn_text_color")
    var btnTextColor: String? = null
}
