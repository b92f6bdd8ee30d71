/*
 * Describes a chats banner with two avatars, text, a link and button styling; every string or list
 * field may be null, both effect ids default to 0 and hasButton defaults to false.
 */
package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

@Keep
data class IMChatsBannerMessage(val firstAvatar: String?, val secondAvatar: String?, val content: String?, val btnText: String?,
                                val btnBgColor: List<String>?, val btnTextColor: String?,
                                val url: String?, val effectId: Int = 0, val bannerEffectId: Int = 0, val hasButton: Boolean = false) : AbsIMMsg()
