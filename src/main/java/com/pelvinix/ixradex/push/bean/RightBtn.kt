/*
 * Holds a button's display text and Int action code; the action defaults to 0.
 */
package com.pelvinix.ixradex.push.bean

import androidx.annotation.Keep

@Keep
class RightBtn {
    var text: String? = null // “右边按钮”展示文案。
    var action: Int = 0 // 右边按钮行为。
}
