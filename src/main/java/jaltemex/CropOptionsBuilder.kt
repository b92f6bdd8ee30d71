/*
 * Collects crop settings with defaults (PNG, quality 100, zero aspect and limits, rotate and scale
 * off) and freezes them into an immutable CropOptions in build. format and quality are public
 * properties, and the remaining fields change only through the setters.
 */
package jaltemex

/** 用于构建 CropOptions 的构造器 */
class CropOptionsBuilder(private val input: String, private val output: String) {
    /** 输出图片格式 */
    var format: ImageFormat = ImageFormat.PNG

    /** 输出图片质量 0-100*/
    var quality: Int = 100

    /** 宽高比 */
    private var aspect: Float = 0f

    /** 图片最大大小 */
    private var maxFileSize: Long = 0

    private var maxWidth = 0
    private var maxHeight = 0

    /** 是否能够旋转 */
    private var enableRotate = false

    /** 是否能够缩放 */
    private var enableScale = false

    fun setRotateAndScale(enableRotate: Boolean, enableScale: Boolean) {
        this.enableRotate = enableRotate
        this.enableScale = enableScale
    }

    /**
     * The size is widened to Long before multiplying, so a value such as 3 Gb (3221225472 bytes)
     * does not overflow Int. Setting 2 Mb stores 2097152.
     */
    fun setMaxFileSize(size: Int, unit: SizeUnit) {
        maxFileSize = size.toLong() * unit.value
    }

    fun setMaxSize(width: Int, height: Int) {
        maxWidth = width
        maxHeight = height
    }

    fun setAspect(aspect: Float) {
        this.aspect = aspect
    }

    /**
     * The enum is passed on as its string, so ImageFormat.JPG becomes "jpg".
     */
    fun build(): CropOptions = CropOptions(
        inputUri = input,
        outputUri = output,
        format = format.format,
        quality = quality,
        aspect = aspect,
        maxWidth = maxWidth,
        maxHeight = maxHeight,
        maxFileSize = maxFileSize,
        enableRotate = enableRotate,
        enableScale = enableScale
    )
}
