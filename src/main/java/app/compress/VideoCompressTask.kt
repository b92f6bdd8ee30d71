/*
 * Compresses one video by passing inputPath, outputDir, the size bounds and quality to the
 * VideoCompressor from getInstance, then returning the path it produces. execute forwards each
 * progress value to the optional onProgress callback. It stores the result in outputPath, which
 * getOutputPath reads, so that value is null until execute has run.
 */
package app.compress

import android.content.Context
import compress.CompressTask
import media.MediaLogProvider
import video.VideoCompressor

/**
 * 视频压缩任务
 */
class VideoCompressTask(context: Context) : CompressTask(context) {

    private val TAG = VideoCompressTask::class.java.simpleName

    @JvmField var inputPath: String? = null
    private var outputPath: String? = null
    private var outputDir: String? = null
    /**
     * Passed through to the compressor unchanged; defaults to 0.
     */
    private var quality: Int = 0

    private var maxWidth: Int = 600
    private var maxHeight: Int = 800


    /**
     * 指定任务的压缩执行方式
     */
    override fun execute(onProgress: ((Float) -> Unit)?): String? {
        MediaLogProvider.getLogger().logInfo(TAG, "compress :: start : input = $inputPath, outputDir = $outputDir, size = $maxWidth x $maxHeight")
        // inputPath is passed as is with no existence check here, and whatever the compressor
        // returns becomes outputPath.
        outputPath = VideoCompressor.getInstance(context).compress(inputPath, outputDir, maxWidth, maxHeight, quality) {
            onProgress?.invoke(it)
        }
        MediaLogProvider.getLogger().logDebug(TAG, "compress :: output = $outputPath")
        return outputPath
    }

    fun getOutputPath(): String? {
        return outputPath
    }

    fun setQuality(progress: Int) {
        this.quality = progress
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
                ", maxWidth=$maxWidth, maxHeight=$maxHeight)"
    }
}
