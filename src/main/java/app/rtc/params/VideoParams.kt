package app.rtc.params

/**
 * The room's video settings for the RTC channel (the room's rtcFrameRate, capture size, push size and
 * bitrate); a zero value takes the scene's default.
 */
data class VideoParams(
    val frameRate: Int,
    val width: Int,
    val height: Int,
    val minWidth: Int,
    val minHeight: Int,
    val bitrate: Int,
)
