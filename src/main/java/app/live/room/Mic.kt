package app.live.room

import java.io.Serializable

/**
 * Serializable holds because every field is a primitive or String. Defaults are micId -1 and type
 * audience.
 */
data class Mic(
    val micId: Int = -1, val micType: String = "audience",
    val tag: String? = null, val mute: Boolean = false, var speaking: Boolean = false,
    val enableVideo: Boolean = true, val enableAudio: Boolean = true,
    val loading: Boolean = false, val waterMark: String? = null, val isPresenter: Boolean = false,
    val isHiddenState: Boolean = false,
    // 当前话筒是否正在发言
    var speakingEmit: Boolean = false
) : Serializable {
    /** Callers read the seat's type and index as type and index too. */
    val type: String get() = micType
    val index: Int get() = micId
    /** The matchmaking widgets read a video seat's place as status: 1 the presenter, 2 and 3 the guests. */
    val status: Int get() = micId
    /** The relation stage reads them as mediaType and slot, and an unmuted mic as on. */
    val mediaType: String get() = micType
    val slot: Int get() = micId
    val isOn: Boolean get() = !mute

    override fun toString(): String {
        return "Mic(micId=$micId, micType=$micType, tag=$tag, mute=$mute, speaking=$speaking, enableVideo=$enableVideo, enableAudio=$enableAudio, loading=$loading, waterMark=$waterMark, isPresenter=$isPresenter, isHiddenState=$isHiddenState, speakingEmit=$speakingEmit)"
    }
}
