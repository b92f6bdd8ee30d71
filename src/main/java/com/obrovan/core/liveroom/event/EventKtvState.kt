/*
 * Carries a KTV playback update for a scene; position defaults to -1 and state and error code to 0
 * when not given.
 */
package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

@Keep
data class EventKtvState(val scene: String,
                         val position: Int = -1,
                         val state: Int = 0,
                         val errorCode: Int = 0) {

    /**
     * Keys for the scene field.
     */
    companion object {
        const val AGORA_MUSIC_POSITION = "agora_music_position"
        const val AGORA_MUSIC_STATE = "agora_music_state"
    }
}
