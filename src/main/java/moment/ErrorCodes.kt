package moment

import com.pelvinix.ixradex.R

/** The texts the moment publishing shows, under the names its data source and pages read. */
object ErrorCodes {
    val videoTooShort = R.string.moment_video_too_short
    val compressingVideo = R.string.moment_compressing_video
    val compressError = R.string.moment_compress_error
    val rightText = R.string.moment_register_publish_skip
    val maxCountHint = R.string.moment_register_publish_tip
}
