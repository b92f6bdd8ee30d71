/*
 * Downloads bubble background images into local files and reuses files that already hold data.
 * downloadBubbleInfo flattens each item's send and receive URLs into parallel lists and passes
 * them to downloadBubbles. downloadBubbles resolves a target file per URL through createBubbleFile
 * and sends one download request for each file that is missing or empty. createBubbleFile takes
 * its name from the given name, then the URL's last path segment, then a timestamp, and keeps the
 * resolved path inside the target directory.
 */
package app.bubble

import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import app.logging2.LoggerFacade
import app.storage.AppContextHolder
import com.obrovan.core.common.bubble.MsgBubbleInfoData
import download.DownloadListener
import download.DownloadManager2
import download.DownloadRequest
import download.DownloadTask
import download.DownloadType
import java.io.File
import java.util.regex.Pattern
import util.PathJoiner

object BubbleImageCache {
    private val TAG = BubbleImageCache::class.java.simpleName
    /**
     * Joined from the app's external files path and download/, and used whenever a caller gives no
     * directory.
     */
    private val defaultDir = PathJoiner.join(AppContextHolder.getContext()?.getExternalFilesDir(null)?.absolutePath, "download/")
    /**
     * Pictures area of the app's external storage plus download/message/, and bubbleDir below adds
     * a bubble/ subfolder to it.
     */
    private val messageDir = "${AppContextHolder.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)}${File.separator}download${File.separator}message${File.separator}"
    val bubbleDir = "${messageDir}bubble${File.separator}"
    /**
     * Every file requested through downloadBubbleInfo gets this type, so bubble images are saved
     * as .png.
     */
    private val extension = "png"
    private val pathMap: MutableMap<String, String> = mutableMapOf()

    @JvmStatic
    fun createBubbleFile(url: String?, dir: String?, name: String?, type: String): File {
        // The name falls back in order: the given name, then the name derived from the URL, then
        // the current time in milliseconds, so it is never empty.
        var fileName = name ?: ""

        if (TextUtils.isEmpty(fileName)) {
            fileName = getFileNameWithoutChinese(url ?: "")
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = System.currentTimeMillis().toString()
        }

        // A null or empty dir means defaultDir.
        val dirPath = if (TextUtils.isEmpty(dir)) defaultDir else dir
        var filePath = buildFilePath(dirPath!!, fileName, type)
        // A name with segments such as ../ can resolve outside dirPath, so the URL-derived name is
        // tried next, and a timestamp name is used if that is empty or also escapes. For example,
        // name ../x under /d/bubble resolves to /d/x.png and is rejected.
        if (!isInsideDir(File(filePath), File(dirPath))) {
            fileName = getFileNameWithoutChinese(url ?: "")
            filePath = buildFilePath(dirPath, fileName, type)
            if (TextUtils.isEmpty(fileName) || !isInsideDir(File(filePath), File(dirPath))) {
                filePath = buildFilePath(dirPath, System.currentTimeMillis().toString(), type)
            }
        }

        var file = File(filePath)
        // A zero-length file counts as an incomplete download, so it is deleted and the caller
        // sees it as missing and downloads it again.
        if (file.exists() && file.length() == 0L) {
            file.delete()
            file = File(filePath)
        }

        // Only the parent directories are created, and the file itself is left for the downloader
        // to write.
        if (!file.exists()) {
            try {
                file.parentFile!!.mkdirs()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return file
    }

    /**
     * Joins the parts with exactly one separator and one dot, so (/d/b, foo, png) and (/d/b/,
     * foo., png) both give /d/b/foo.png.
     */
    private fun buildFilePath(dirPath: String, fileName: String, type: String): String {
        var filePath = dirPath
        if (!filePath.endsWith(File.separator, true)) {
            filePath += File.separator
        }
        filePath += fileName
        if (!filePath.endsWith(".", true)) {
            filePath += "."
        }
        return filePath + type
    }

    private fun isInsideDir(file: File, dir: File): Boolean {
        return try {
            // The trailing separator keeps sibling prefixes out, so /d/bubble2/x.png does not
            // start with /d/bubble/. Any error while resolving canonical paths counts as outside.
            val base = dir.canonicalPath.trimEnd(File.separatorChar) + File.separator
            file.canonicalPath.startsWith(base)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 下载绑定的气泡
     */
    fun downloadBubbles(urls: List<String>, dirs: List<String>?, names: List<String>?, extensions: List<String>, callback: (Boolean) -> Unit) {
        val downloadPathMap = mutableMapOf<String, String>()

        // 生成文件，忽略磁盘已存在的文件
        urls.indices.forEach { index ->
            val url = urls[index]
            // Only http and https URLs are queued, matched without regard to case. Other entries
            // are skipped, but their index still picks the dir, name and extension.
            if (url.startsWith("http:", true) || url.startsWith("https:", true)) {
                val dir = if (dirs != null && index < dirs.size) {
                    dirs[index]
                } else {
                    defaultDir
                }

                val name = if (names != null && index < names.size) {
                    names[index]
                } else {
                    null
                }

                // A missing extension defaults to txt, a missing dir to defaultDir, and a missing
                // name to null, which makes createBubbleFile derive one.
                val extension = if (index < extensions.size) {
                    extensions[index]
                } else {
                    "txt"
                }

                val file = createBubbleFile(url, dir, name, extension)
                // Files that already exist with content are not downloaded again. The map is keyed
                // by URL, so a repeated URL gives one request, using the path from its last
                // occurrence.
                if (!file.exists() || file.length() <= 0L) {
                    downloadPathMap[url] = file.absolutePath
                }
            }
        }

        val downloadRequests = mutableListOf<DownloadRequest>()
        downloadPathMap.keys.forEach { url ->
            val path = downloadPathMap[url] ?: ""
            // The stored absolute path is split back into a directory and a file name, the form
            // DownloadRequest takes.
            val dir = File(path).parentFile
            val name = File(path).name
            val downloadRequest = DownloadRequest(
                url = url,
                saveDir = dir,
                fileName = name,
                downloadType = DownloadType.APP_LOAD_RES,
                moduleName = "bubble",
                logTag = "bubbleManager"
            )
            downloadRequests.add(downloadRequest)
        }

        downloadRequests.let {
            val downloader = DownloadManager2.instance.getDownloader()
            // All requests go into one download call with a single DownloadCallback, so callback
            // receives whatever that listener reports.
            downloader.download(it, DownloadCallback(callback))
        }
    }

    /**
     * 下载气泡的发送和接收背景图
     */
    fun downloadBubbleInfo(body: ArrayList<MsgBubbleInfoData>, onSuccess: (Boolean) -> Unit) {
        val urls: MutableList<String> = mutableListOf()
        val names: MutableList<String> = mutableListOf()
        val dirs: MutableList<String> = mutableListOf()
        val extenisions: MutableList<String> = mutableListOf()

        // The first pass, i below size, reads send URLs, and the second reads receive URLs of item
        // i % size. With two items, i = 0 and 1 take the send URLs of items 0 and 1, and i = 2 and
        // 3 take their receive URLs.
        for (i in 0 until body.size * 2) {
            if (i < body.size) {
                body[i].send_bg_url?.let {
                    urls.add(it)
                }

                // The URL itself is passed as the name. It is added under the same null check as
                // urls, so the two lists stay index-aligned.
                body[i].send_bg_url?.let {
                    names.add(it)
                }
            } else {
                body[i % body.size].receive_bg_url?.let {
                    urls.add(it)
                }

                body[i % body.size].receive_bg_url?.let {
                    names.add(it)
                }
            }

            // These are added on every iteration even when a URL was null, so these lists can be
            // longer than urls. Every entry is equal, so any index still gets bubbleDir and png.
            dirs.add(bubbleDir)
            extenisions.add(extension)
        }

        downloadBubbles(urls, dirs, names, extenisions, onSuccess)
    }

    /**
     * Returns the URL's last path segment without its extension, or the segment before it when the
     * last one contains Chinese characters, and otherwise an empty string.
     */
    fun getFileNameWithoutChinese(url: String): String {
        LoggerFacade.logInfo(TAG, "getFileNameWithoutChinese :: url = $url")
        if (TextUtils.isEmpty(url)) {
            return ""
        }

        // Decoding first lets percent-encoded Chinese characters be detected, and an empty decode
        // falls back to the raw URL.
        val decodeUrl = Uri.decode(url)
        LoggerFacade.logInfo(TAG, "getFileNameWithoutChinese :: decodeUrl = $decodeUrl")
        val transformUrl: String = if (TextUtils.isEmpty(decodeUrl)) {
            url
        } else {
            decodeUrl
        }

        run {
            val index = transformUrl.lastIndexOf(".")
            if (index <= 0) {
                return ""
            }

            val subUrl: String = transformUrl.substring(0, index)
            LoggerFacade.logInfo(TAG, "getFileNameWithoutChinese :: subUrl = $subUrl")
            if (subUrl.endsWith(File.separator)) {
                return ""
            }

            val lastSeparatorIndex: Int = subUrl.lastIndexOf(File.separator)
            LoggerFacade.logInfo(TAG, "getFileNameWithoutChinese :: lastSeparatorIndex = $lastSeparatorIndex")
            if (lastSeparatorIndex < 0) {
                return ""
            }

            if (lastSeparatorIndex + 1 >= subUrl.length) {
                return ""
            }

            val fileName: String = subUrl.substring(lastSeparatorIndex + 1, subUrl.length)
            LoggerFacade.logInfo(TAG, "getFileNameWithoutChinese :: fileName = $fileName")
            // Matches one character in the range u4e00 to u9fa5, the common CJK ideographs.
            val pattern: Pattern = Pattern.compile("[\\u4e00-\\u9fa5]")
            return if (!pattern.matcher(fileName).find()) {
                fileName
            } else if (lastSeparatorIndex > 0) {
                val lastTowSeparatorIndex = subUrl.lastIndexOf(File.separator, lastSeparatorIndex - 1)
                LoggerFacade.logInfo(TAG, "getFileNameWithoutChinese :: lastTowSeparatorIndex = $lastTowSeparatorIndex")
                if (lastTowSeparatorIndex < 0) {
                    return ""
                }

                if (lastTowSeparatorIndex + 1 >= lastSeparatorIndex) {
                    return ""
                }

                val lastTowFileName: String
                lastTowFileName = subUrl.substring(lastTowSeparatorIndex + 1, lastSeparatorIndex)
                LoggerFacade.logInfo(TAG, "getFileNameWithoutChinese :: fileName = $lastTowFileName")
                return if (!pattern.matcher(lastTowFileName).find()) {
                    lastTowFileName
                } else {
                    ""
                }
            } else {
                return ""
            }
        }
    }

    /**
     * Maps the listener's success and failure to true and false, and the task and exception are
     * not passed on.
     */
    class DownloadCallback(private val callback: (Boolean) -> Unit) : DownloadListener() {
        override fun onSucceeded(task: DownloadTask) {
            callback(true)
        }

        override fun onFailed(task: DownloadTask, e: Exception) {
            callback(false)
        }
    }
}
