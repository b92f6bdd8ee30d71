package com.obrovan.core.uikit.popupmenu

import androidx.annotation.DrawableRes

/** One entry of a popup menu: the id its click handler matches, its text and an optional icon (0 for none). */
data class PopupMenuModel(
    val itemId: Int,
    val title: String?,
    val contentDescription: String? = null,
    @DrawableRes val icon: Int = 0
)
