package com.obrovan.data.live.config

import androidx.annotation.DrawableRes
import java.io.Serializable

/**
 * What the paid hint dialog shows: "[content] ([price] <price icon>)" under an icon taken from
 * [iconUrl], else [iconResId]; 0 for an icon means the default. [screenName] is the popup_type the
 * dialog reports; with [show] false nothing is shown.
 */
data class PaidHintDialogConfig(
    val content: String? = null,
    val price: Int = 0,
    @DrawableRes val priceIcon: Int = 0,
    val iconUrl: String? = null,
    @DrawableRes val iconResId: Int = 0,
    val freeCount: Int = 0,
    val screenName: String? = null,
    val show: Boolean = true
) : Serializable
