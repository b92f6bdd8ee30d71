package com.pelvinix.ixradex.feature.home.recommend.event

import androidx.annotation.Keep

/**
 *
 * 开播按钮
 *
 * @param showButton 是否显示开播按钮
 *
 */
@Keep
class OpenLiveButtonEvent(
    val showButton: Boolean = false
)
