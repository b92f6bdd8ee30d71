/*
 * Base for compression jobs bound to an Android context. The companion builds concrete tasks with
 * their input path already set, and callers then run execute, which may report progress as a Float
 * and returns a result string or null.
 */
package compress

import android.content.Context
import app.compress.ImageCompressTask
import app.compress.VideoCompressTask
import java.io.IOException
import java.net.URISyntaxException

abstract class CompressTask(@JvmField val context: Context) {
    companion object {
        /**
         * 新压缩文件任务。
         */
        fun newFileCompressTask(context: Context, path: String?): ImageCompressTask {
            // The path is copied into inputPath even when it is null.
            return ImageCompressTask(context).apply {
                inputPath = path
            }
        }

        /**
         * 新压缩图片任务。
         */
        fun newImageCompressTask(context: Context, path: String?) =
            VideoCompressTask(context).apply {
                // Returns a VideoCompressTask whose inputPath is the given path.
                inputPath = path
            }
    }

    /**
     * 执行压缩任务。
     *
     * @param onProgress 压缩进度。
     */
    @Throws(IOException::class, URISyntaxException::class)
    abstract fun execute(onProgress: ((Float) -> Unit)?): String?

    fun getContext() = context
}
