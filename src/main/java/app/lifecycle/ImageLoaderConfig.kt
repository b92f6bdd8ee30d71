package app.lifecycle

import android.content.Context
import media.MediaManager

/** Images are requested as webp and fetched asynchronously, with debug output off. */
internal class ImageLoaderConfig(private val context: Context) : (MediaManager.Config) -> Unit {
    override fun invoke(config: MediaManager.Config) {
        config.setDebug(false)
        config.getOssOptions().setTranscodeImageFormat("webp")
        config.setFetcherAsync(true)
    }
}
