/*
 * Logs the task through MediaLogProvider, then runs it, forwarding any progress callback and
 * returning the task's result.
 */
package compress

import java.io.IOException
import java.net.URISyntaxException
import media.MediaLogProvider

object CompressUtils {
    private val TAG = CompressUtils::class.java.simpleName

    /**
     * 执行压缩。
     */
    @JvmStatic
    @Throws(IOException::class, URISyntaxException::class)
    fun compress(compressTask: CompressTask, onProgress: ((Float) -> Unit)? = null): String? {
        MediaLogProvider.getLogger().logInfo(TAG, "compress :: task = $compressTask")
        // IOException and URISyntaxException from execute reach the caller unchanged.
        return compressTask.execute(onProgress)
    }
}
