package app.player2

/**
 * Holds configurable LoadControl buffer parameters. Buffer values are in milliseconds.
 */
data class LoadControlConfig(
    val enable: Boolean = true,
    val minBufferMs: Int = 1000,
    val maxBufferMs: Int = 10000,
    val bufferForPlaybackMs: Int = 1000,
    val bufferForPlaybackAfterRebufferMs: Int = 1000
)
