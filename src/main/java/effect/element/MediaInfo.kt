/*
 * Immutable media description in which every field has a default, so MediaInfo() means zero size
 * and duration, no mime type and hardware decoding assumed supported.
 */
package effect.element

data class MediaInfo(
    val width: Int = 0,
    val height: Int = 0,
    val duration: Long = 0,
    val mimeType: String? = null,
    val hardwareDecoderSupported: Boolean = true
) {

    override fun toString(): String =
        "ResMediaInfo(width=$width, height=$height, duration=$duration, mimeType=$mimeType, isHWDecoderSupported=$hardwareDecoderSupported)"
}
