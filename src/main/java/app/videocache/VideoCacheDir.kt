/*
 * Supplies a fixed relative video cache directory path, prefixed by the file separator.
 */
package app.videocache

import java.io.File

object VideoCacheDir {

    private val CACHE_DIR = "${File.separator}exo_video_cache"

    fun getCacheDirPath(): String {
        return CACHE_DIR
    }
}
