/*
 * fetch() starts a new thread for each call and reads the two metadata values there. It releases
 * the retriever in every case and posts the pair to a main-looper handler.
 */
package ye

import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper

/** Reads a video's width and height off the main thread; the callback gets them (0, 0 if unread) on it. */
object VideoSizeFetcher {
    fun fetch(url: String, callback: (Int, Int) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val retriever = MediaMetadataRetriever()
            val size = try {
                // The empty map sends no request headers. Any exception, or a value that is
                // missing or not a number, ends in 0.
                retriever.setDataSource(url, HashMap())
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
                val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
                width to height
            } catch (e: Exception) {
                0 to 0
            } finally {
                retriever.release()
            }
            main.post { callback(size.first, size.second) }
        }.start()
    }
}
