package video

import android.content.Context
import java.io.File

/**
 * Writes a video into the output directory for VideoCompressTask. It copies the file as it is:
 * no re-encoding to maxWidth x maxHeight is done here.
 */
class VideoCompressor private constructor(private val context: Context) {
    companion object {
        @Volatile
        private var instance: VideoCompressor? = null

        fun getInstance(context: Context): VideoCompressor =
            instance ?: synchronized(this) { instance ?: VideoCompressor(context.applicationContext).also { instance = it } }
    }

    fun compress(input: String?, outputDir: String?, maxWidth: Int, maxHeight: Int, quality: Int, onProgress: (Float) -> Unit): String? {
        val source = input?.let { File(it) }?.takeIf { it.exists() } ?: return null
        val dir = File(outputDir ?: context.cacheDir.path).apply { mkdirs() }
        val output = source.copyTo(File(dir, source.name), overwrite = true)
        onProgress(1f)
        return output.path
    }
}
