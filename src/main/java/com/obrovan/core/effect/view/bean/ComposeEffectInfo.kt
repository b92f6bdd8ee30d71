/*
 * Holds settings for a composed effect as mutable fields with zero, false or empty defaults; @Keep
 * stops code shrinking from removing or renaming them.
 */
package com.obrovan.core.effect.view.bean

import androidx.annotation.Keep

@Keep
class ComposeEffectInfo {
    var max_duration: Int = 0
    var svga_start_ms: Int = 0
    var show_nickname_in_effect: Boolean = false
    var text_color: String = ""
    var text_size_android: Int = 0
    var key_left_avatar: String = ""
    var key_right_avatar: String = ""
    var key_left_name: String = ""
    var key_right_name: String = ""
}
