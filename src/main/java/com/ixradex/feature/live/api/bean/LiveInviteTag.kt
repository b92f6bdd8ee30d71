package com.ixradex.feature.live.api.bean

import java.io.Serializable

/** One tag of an invite's member: an icon, a text with its colour, or an image (friend level). */
data class LiveInviteTag(
    val iconId: Int = 0,
    val name: String? = null,
    val color: String? = null,
    val imgUrl: String? = null,
    val type: String? = null
) : Serializable {
    /** The tag's text. */
    val content: String? get() = name
}
