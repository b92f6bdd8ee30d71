/*
 * Compresses one image file. execute checks that inputPath names an existing file, then configures
 * an ImageCompressor with the stored size bounds, quality and format. It writes the result into
 * outputDir and returns the produced file's absolute path, or null on any failure. Setters only
 * take effect if called before execute. Errors are logged through MediaLogProvider rather than
 * thrown.
 */
package app.compress

import android.content.Context
import android.graphics.Bitmap
import compress.CompressTask
import image.ImageCompressor
import media.MediaLogProvider
import java.io.File

/**
 * 图片压缩任务
 */
class ImageCompressTask(context: Context) : CompressTask(context) {

    private val TAG = ImageCompressTask::class.java.simpleName

    /**
     * Path of the source image; null or blank makes execute log an error and return null.
     */
    @JvmField var inputPath: String? = null
    private var outputPath: String? = null
    private var outputDir: String? = null

    /**
     * Upper bounds handed to ImageCompressor; defaults are 600 x 800.
     */
    private var maxWidth: Int = 600
    private var maxHeight: Int = 800
    /**
     * Matched case-insensitively in execute; unrecognized names fall back to JPEG.
     */
    private var format: String = "jpeg"
    private var quality: Int = 80


    /**
     * 指定任务的压缩执行方式
     */
    override fun execute(onProgress: ((Float) -> Unit)?): String? {
        // Copied to a local so the blank check and the later use see the same value even if the
        // field changes.
        val input = inputPath
        var output: String? = null

        if (!input.isNullOrBlank()) {
            var file = File(input)
            // A missing file ends the task with null before any compressor is built.
            if (!file.exists()) {
                MediaLogProvider.getLogger().logError(TAG, "compress :: error, input file not exist : input = $input")
                return null
            }

            /**
             * 配置图片压缩参数
             */
            var configurator = ImageCompressor(context)
                    .setMaxWidth(maxWidth)
                    .setMaxHeight(maxHeight)
                    .setQuality(quality)

            // Example: "PNG" lowercases to "png" and maps to PNG; "jpg" and an unknown name such
            // as "gif" both map to JPEG.
            val compressFormat = when (format.lowercase()) {
                "png" -> Bitmap.CompressFormat.PNG
                "jpeg" -> Bitmap.CompressFormat.JPEG
                "webp" -> Bitmap.CompressFormat.WEBP
                "jpg" -> Bitmap.CompressFormat.JPEG
                else -> Bitmap.CompressFormat.JPEG
            }
            val result = configurator.setCompressFormat(compressFormat)
                    .setDestinationDirectoryPath(outputDir)
                    .compressToFile(file)

            // A null result or a file absent on disk counts as failure, so output stays null.
            if (result != null && result.exists()) {
                output = result.absolutePath
            } else {
                MediaLogProvider.getLogger().logError(TAG, "compress :: compress failed, output file is not exist : output = ${result?.absolutePath}")
            }

            return output
        }

        // Reached only when input is null or blank.
        MediaLogProvider.getLogger().logError(TAG, "compress :: error, input is null : input = $input")
        return null
    }

    /**
     * Stored without validation; see the mapping in execute.
     */
    fun setFormat(format: String) {
        this.format = format
    }

    /**
     * 设置输入路径
     */
    fun setInputPath(input: String?) {
        this.inputPath = input
    }

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }

    fun setMaxWidth(maxWidth: Int) {
        this.maxWidth = maxWidth
    }

    fun setOutputDir(dir: String?) {
        this.outputDir = dir
    }

    override fun toString(): String {
        return "VideoCompressTask(input=$inputPath, output=$outputPath, outputDir=$outputDir" +
                ", maxWidth=$maxWidth, maxHeight=$maxHeight, format=$format, quality=$quality)"
    }

}
