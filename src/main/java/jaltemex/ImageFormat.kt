/*
 * Lists the crop output formats, each carrying the lowercase string stored in CropOptions.
 */
package jaltemex

/**
 * 剪切后的图片格式
 */
enum class ImageFormat(val format: String) {
    JPG("jpg"),
    PNG("png"),
    WEBP("webp");

    companion object {
        /**
         * Matching ignores case, so "JPG" maps to JPG, while null or an unknown value such as
         * "gif" falls back to PNG.
         */
        internal fun parse(value: String?): ImageFormat {
            return when (value?.lowercase() ?: "") {
                JPG.format -> JPG
                PNG.format -> PNG
                WEBP.format -> WEBP
                else -> PNG
            }
        }
    }

}
