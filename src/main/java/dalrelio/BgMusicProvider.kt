/*
 * Builds the 1v1 background music download target: bg_music appended to download/1v1/ under the
 * app's external files directory.
 */
package dalrelio

import util.PathJoiner
import download.DownloadTypePath
import app.storage.AppContextHolder

object BgMusicProvider {
    fun getBgMusicPath(): String {
        // getExternalFilesDir can return null, and that null is passed to PathJoiner as is.
        val filePath = AppContextHolder.getContext().getExternalFilesDir(null)
        return  PathJoiner.join(filePath?.absolutePath, "download/1v1/") + "bg_music"
    }

    fun getBgMusicItems(): ArrayList<DownloadTypePath> {
        val listData = arrayListOf(
            DownloadTypePath("live_1v1_bg_music", getBgMusicPath())
        )
        return listData
    }
}
