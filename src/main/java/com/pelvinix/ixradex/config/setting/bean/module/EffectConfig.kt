/*
 * Holds switches for effects and the media player; each field is nullable or has a default, so a
 * value that is never set still has a defined state.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class EffectConfig(
    var player_type: String? = null,
    var is_predownload_res: Boolean? = null,
    var effect_component_enable: Boolean = true,
    var effect_component_slider_enable: Boolean = true,
    /**
     * 是否使用MediaPlayer
     */
    var useMediaPlayer: Boolean = true,
    var new_player_type: String? = null,
    var new_useMediaPlayer: Boolean = true,
    var new_effect_slider_enable: Boolean = true,
    var transparentVideo_player_type: String? = null,
    var mediaPlayerReleaseInThread: Boolean = true
)
