package com.telnolio.playlink.core

import android.graphics.Rect
import androidx.annotation.Keep
import java.io.Serializable

/**
 * 游戏样式配置
 * 用于配置PlayLink游戏界面的样式参数
 */
@Keep
data class GameStyleConfig(
    /**
     * 背景边距矩形
     */
    val backgroundMarginRect: Rect? = null
) : Serializable
