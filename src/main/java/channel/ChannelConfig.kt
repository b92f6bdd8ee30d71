package channel

import app.live.RoleType
import app.rtc.config.AudioConfig
import app.rtc.config.VideoConfig

/**
 * What a channel is joined with. Video is on only when enableVideo is given.
 */
class ChannelConfig(
    val channelId: String = "",
    val token: String = "",
    val role: RoleType = RoleType.AUDIENCE,
    val videoConfig: VideoConfig = VideoConfig(),
    val audioConfig: AudioConfig = AudioConfig(),
    enableVideo: Boolean = false,
    val source: String = "",
    val roomCode: String = "",
    val isCrossChannel: Boolean = false,
    val isAutoSubscribe: Boolean = true,
    val enableStereo: Boolean = false,
    val profile: String = "",
    val echoCancellation: Boolean = false,
    val extras: Map<String, Any> = emptyMap()
) {
    var pushUrl: String = ""

    /** Names the processor that a video channel's frames go through; null asks for the default. */
    var processorConfig: String? = null

    init {
        videoConfig.setVideoEnabled(enableVideo)
    }

    override fun toString(): String =
        "ChannelConfig(channelId=$channelId, role=$role, source=$source, roomCode=$roomCode, profile=$profile)"
}
