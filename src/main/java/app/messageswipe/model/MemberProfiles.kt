package app.messageswipe.model

import androidx.annotation.DrawableRes

/**
 * 基本信息
 */
data class MemberProfiles(
    @DrawableRes
    val iconResId: Int = 0,//图标资源
    val profileText: String? = null,
)
