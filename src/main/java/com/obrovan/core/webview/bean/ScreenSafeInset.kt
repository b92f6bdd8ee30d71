/*
 * Holds the four screen safe-area insets as floats, each starting at zero.
 */
package com.obrovan.core.webview.bean

import androidx.annotation.Keep

/**
 * 安卓屏幕安全区域边距
 */
@Keep
class ScreenSafeInset {
    var bottom = 0f
    var right = 0f
    var left = 0f
    var top = 0f
}
