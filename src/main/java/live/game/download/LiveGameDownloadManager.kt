/*
 * Downloads two kinds of per-game archives over HTTPS, resource packs and H5 offline packs, and
 * extracts each into a versioned folder under the app's files directory. It records the installed
 * version in a key-value store so that unchanged games are skipped on later calls. Both passes
 * follow the same path: keep https URLs whose target paths stay inside the root, ask the matching
 * needXxxDownload check unless forced, and queue tagged DownloadRequests. On completion the
 * archive is unzipped through a LoadListener. The stored version is the shared state: it is
 * written on a successful unzip and emptied when the file is missing or the unzip fails.
 */
package live.game.download

import android.os.SystemClock
import com.ixradex.feature.live.game.bean.GameBean
import com.ixradex.feature.live.game.bean.LiveGameInfoBean
import com.obrovan.base.util.utils.FileUtil
import app.resource.ResourceLoader
import app.resource2.ResourceUnpacker as ZipUtils
import storage.KeyValueStore
import download.DownloadListener
import download.DownloadManager2
import download.DownloadRequest
import download.DownloadTask
import download.DownloadType
import app.logging2.AppLogger
import app.storage.AppContextHolder
import report.DownloadReporter
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object LiveGameDownloadManager {

    /**
     * 下载游戏资源包
     *
     * 被下载的游戏ID,  需要游戏下载版本号
     */
    fun downloadRes(gameList: List<GameBean>?, isForce: Boolean = false) {

        // h5游戏下载,需要在下载游戏的同时运行
        downloadH5Game(gameList, isForce)

        // The list is logged before filtering, so games that are later skipped still appear here;
        // a null id prints as an empty entry.
        AppLogger.getLogger().logInfo(TAG, "downloadRes :: list = ${gameList?.joinToString { it.game_id ?: "" } }, forceDownload=$isForce")

        val downloadRequests = gameList
            ?.filter { it.download_url?.startsWith("https://") == true }
            ?.filter {
                // Rejects any game whose id would place the archive or its extraction folder
                // outside the root or on the root itself, for example an id containing "..".
                isUnderDir(
                    getResRootDir(),
                    getResRootDir() + File.separator + it.game_id,
                    getResPath(it.game_id ?: "", it.game_version ?: "")
                )
            }
            ?.mapNotNull {
                // needResDownload runs before isForce is checked, so its reporting side effect
                // happens even on a forced download.
                if (needResDownload(it.game_id, it.game_version, it.download_url) || isForce) {
                    // The archive is saved as a file named after the game id directly in the root,
                    // e.g. .../files/game_res/7. It is separate from the extraction folder
                    // .../files/game_res/game_res_7/<version>.
                    val file = getResRootDir() + File.separator + it.game_id
                    DownloadRequest(
                        it.download_url ?: "",
                        File(file).parentFile,
                        File(file).name,
                        DownloadType.APP_LOAD_RES,
                        tag = LiveGameInfoBean(
                            gameId = it.game_id,
                            gameVersion = it.game_version,
                            downloadUrl = it.download_url ?: ""
                        )
                    )
                } else null
            }
            ?.takeIf { it.isNotEmpty() } ?: run {
                // An empty or null result after filtering ends the call here, so no listener is
                // registered and nothing is reported.
                AppLogger.getLogger().logWarn(TAG, "downloadRes:: no res need download")
                return
            }
        // 需要下载的游戏，过程中的埋点要用
        val  startTime = SystemClock.elapsedRealtime()
        // All requests in the batch share one startTime, so each reported duration runs from the
        // batch start, not from that task's own start.
        DownloadManager2.getInstance().download(downloadRequests, object : DownloadListener() {
            override fun onCompleted(task: DownloadTask) {
                AppLogger.getLogger().logDebug(TAG, "downloadRes :: completed task=${task.url()} filepath = ${task.file()?.absolutePath}  ")
                // The path is rebuilt from the tag's gameId instead of task.file(), so it must
                // match the name given in the DownloadRequest above.
                val bean = (task.tag() as? LiveGameInfoBean)
                val filePath = getResRootDir() + File.separator + (bean?.gameId ?: "")
                val file = File(filePath)
                if (!file.exists()) {
                    AppLogger.getLogger().logError(TAG, "downloadRes :: completed :: download error, code = ${task.errorCode()}, url=${task.url()}")
                    DownloadReporter.reportDownloadResult(SystemClock.elapsedRealtime() - startTime, bean?.gameId,1, "File does not exist")
                    // Emptying the stored version makes the next needResDownload call see a
                    // mismatch and download again.
                    clearGameId(bean)
                } else {
                    AppLogger.getLogger().logDebug(TAG, "downloadRes:: completed filePath=$filePath   ")
                    unzipGameRes(filePath, bean)
                    // Success is reported once extraction has been started, not when it ends; the
                    // unzip outcome is reported separately by ResUnzipCallback.
                    DownloadReporter.reportDownloadResult(SystemClock.elapsedRealtime() - startTime, bean?.gameId, 0)
                }
            }

            override fun onError(task: DownloadTask, e: Exception) {
                AppLogger.getLogger().logInfo(TAG, "downloadRes:: error task=${task.url()}  e=${e.message}")
                val bean = (task.tag() as? LiveGameInfoBean)
                // Only a failure is reported here; the stored version is left unchanged.
                DownloadReporter.reportDownloadResult(SystemClock.elapsedRealtime() - startTime, bean?.gameId, 1, e.message ?: "")
            }
        })

    }

    fun unzipGameRes(zipFilePath: String, bean: LiveGameInfoBean?) {
        // With a null bean, both parts are empty strings, giving a path ending in "game_res_" plus
        // a separator.
        val unzipDir = getResPath(bean?.gameId ?: "", bean?.gameVersion ?: "")
        AppLogger.getLogger().logDebug(TAG, "unzip :: gameId = ${bean?.gameId}/${bean?.gameVersion}, unzip $zipFilePath to $unzipDir ")
        ZipUtils.unzip(FileInputStream(zipFilePath), unzipDir, ResUnzipCallback(bean, zipFilePath))
    }

    /**
     * Connects the unzip outcome to the version store: success records bean.gameVersion as
     * installed, failure empties it, and onEnd removes the downloaded archive.
     */
    private class ResUnzipCallback(val bean: LiveGameInfoBean?, val zipPath: String) : ResourceLoader.LoadListener {
        override fun onStart() {
            AppLogger.getLogger().logInfo(TAG, "downloadRes:: unzip onStart url=${bean?.downloadUrl}")
        }

        override fun onSuccess() {
            AppLogger.getLogger().logInfo(TAG, "downloadRes:: unzip success url=${bean?.downloadUrl}")
            // This is the only place a resource version is written, so a game counts as installed
            // only after it has been fully extracted.
            saveGameVersion(bean)
            DownloadReporter.reportUnzipResult(bean?.gameId, 0)
        }

        override fun onFailure(reason: String?) {
            AppLogger.getLogger().logInfo(TAG, "downloadRes:: unzip onFailure url=${bean?.downloadUrl} reason = $reason")
            clearGameId(bean)
            DownloadReporter.reportUnzipResult(bean?.gameId, 1, reason)
        }

        override fun onEnd() {
            AppLogger.getLogger().logInfo(TAG, "downloadRes:: unzip onEnd url=${bean?.downloadUrl}")
            // The archive at root/<gameId> is deleted; only the extracted folder remains for later
            // existence checks.
            FileUtil.deleteFile(zipPath)
        }

    }

    // ============ h5 offline res download========================

    fun downloadH5Game(gameList: List<GameBean>?, isForce: Boolean) {

        // Runs first from downloadRes, so its batch is queued before the resource batch.
        AppLogger.getLogger().logInfo(TAG, "downloadH5Game :: list = ${gameList?.joinToString { it.game_id ?: "" } }, forceDownload=$isForce")
        val downloadRequests = gameList
            ?.filter { it.h5_offline_resource?.startsWith("https://") == true }
            ?.filter {
                // Both the versioned folder and its parent game_res_<id> folder are checked,
                // because needOfflineDownload deletes that parent recursively.
                val offlinePath = File(getOfflineResPath(it.game_id ?: "", it.h5_version ?: ""))
                isUnderDir(
                    getOfflineResRootDir(),
                    getOfflineResRootDir() + File.separator + it.game_id,
                    offlinePath.path,
                    offlinePath.parent
                )
            }
            ?.mapNotNull {
                // needOfflineDownload may delete the old offline folder for this game before the
                // download is even queued.
                if (needOfflineDownload(it.game_id, it.h5_version, it.h5_offline_resource) || isForce) {
                    // The archive lands at .../files/game_res_off/<gameId>, beside the
                    // game_res_<gameId> extraction folder.
                    val file = getOfflineResRootDir() + File.separator + it.game_id
                    DownloadRequest(
                        it.h5_offline_resource ?: "",
                        File(file).parentFile,
                        File(file).name,
                        DownloadType.APP_LOAD_RES,
                        tag = LiveGameInfoBean(
                            gameId = it.game_id,
                            gameVersion = it.h5_version,
                            downloadUrl = it.h5_offline_resource ?: ""
                        )
                    )
                } else null
            }
            ?.takeIf { it.isNotEmpty() } ?: run {
                AppLogger.getLogger().logInfo(TAG, "downloadH5Game:: no res need download")
                return
            }

        // 需要下载的游戏，过程中的埋点要用
        val  startTime = SystemClock.elapsedRealtime()

        DownloadManager2.getInstance().download(downloadRequests, object : DownloadListener() {
            override fun onCompleted(task: DownloadTask) {
                AppLogger.getLogger().logInfo(TAG, "downloadH5Game :: completed task=${task.url()} filepath = ${task.file()?.absolutePath}  ")
                val bean = (task.tag() as? LiveGameInfoBean)
                val filePath = getOfflineResRootDir() + File.separator + (bean?.gameId ?: "")
                val file = File(filePath)
                if (!file.exists()) {
                    AppLogger.getLogger().logInfo(TAG, "downloadH5Game :: completed :: download error, code = ${task.errorCode()}, url=${task.url()}")
                    DownloadReporter.reportDownloadResult(SystemClock.elapsedRealtime() - startTime, bean?.gameId, 1, "File does not exist")
                    clearOfflineCache(bean)
                } else {
                    AppLogger.getLogger().logInfo(TAG, "downloadH5Game:: completed filePath=$filePath   ")
                    // Success is reported as soon as extraction starts; H5UnzipCallback reports
                    // the unzip outcome itself.
                    unzipOfflineRes(filePath, bean)
                    DownloadReporter.reportDownloadResult(SystemClock.elapsedRealtime() - startTime, bean?.gameId, 0)
                }
            }

            override fun onError(task: DownloadTask, e: Exception) {
                AppLogger.getLogger().logInfo(TAG, "downloadH5Game:: error task=${task.url()}  e=${e.message}")
                val bean = (task.tag() as? LiveGameInfoBean)
                DownloadReporter.reportDownloadResult(SystemClock.elapsedRealtime() - startTime, bean?.gameId, 1, e.message ?: "")
            }
        })
    }

    fun unzipOfflineRes(zipFilePath: String, bean: LiveGameInfoBean?) {
        val unzipDir = getOfflineResPath(bean?.gameId ?: "", bean?.gameVersion ?: "")
        AppLogger.getLogger().logDebug(TAG, "unzip :: gameId = ${bean?.gameId}/${bean?.gameVersion}, unzip $zipFilePath to $unzipDir ")
        ZipUtils.unzip(FileInputStream(zipFilePath), unzipDir, H5UnzipCallback(bean, zipFilePath))
    }

    /**
     * Mirrors ResUnzipCallback but writes the offline version key through offlineCacheKey. Its log
     * tag text still reads downloadRes.
     */
    private class H5UnzipCallback(val bean: LiveGameInfoBean?, val zipPath: String) : ResourceLoader.LoadListener {
        override fun onStart() {
            AppLogger.getLogger().logInfo(TAG, "downloadRes:: unzip onStart url=${bean?.downloadUrl}")
        }

        override fun onSuccess() {
            AppLogger.getLogger().logInfo(TAG, "downloadRes:: unzip success url=${bean?.downloadUrl}")
            saveOfflineVersion(bean)
            DownloadReporter.reportUnzipResult(bean?.gameId, 0)
        }

        override fun onFailure(reason: String?) {
            AppLogger.getLogger().logInfo(TAG, "downloadRes:: unzip onFailure url=${bean?.downloadUrl} reason = $reason")
            clearOfflineCache(bean)
            DownloadReporter.reportUnzipResult(bean?.gameId, 1, reason)
        }

        override fun onEnd() {
            AppLogger.getLogger().logInfo(TAG, "downloadRes:: unzip onEnd url=${bean?.downloadUrl}")
            FileUtil.deleteFile(zipPath)
        }

    }

    // ============ h5 offline res download e========================

    // 资源文件存放的路径
    fun getResPath(gameId: String, gameVersion: String): String {
        // Example: id "7", version "3" gives <filesDir>/game_res/game_res_7/3.
        return getResRootDir() + File.separator + "game_res_$gameId" + File.separator + gameVersion
    }

    // 离线包存放的路径
    fun getOfflineResPath(gameId: String, gameVersion: String): String {
        return getOfflineResRootDir() + File.separator + "game_res_$gameId" + File.separator + gameVersion
    }

    // 资源文件的根目录
    fun getResRootDir(): String {
        val file = AppContextHolder.getContext().filesDir
        // canonicalPath resolves symlinks and "." or ".." so the root string compares consistently
        // in isUnderDir.
        return "${file?.canonicalPath}${File.separator}game_res"
    }

    // 离线包的根目录
    fun getOfflineResRootDir(): String {
        val file = AppContextHolder.getContext().filesDir
        return "${file?.canonicalPath}${File.separator}game_res_off"
    }

    fun needResDownload(id: String?, newGameVersion: String?, download_url: String?): Boolean {

        // A blank id or version means "no download", even when the call is forced from
        // downloadRes.
        if (id == null || id.isBlank()
            || newGameVersion == null || newGameVersion.isBlank()) {
            return false
        }

        // The stored value is the last version extracted for this game, or empty after a failure.
        val oldId = KeyValueStore.getInstance().getString("game_res_id_$id")
        val path = File(getResPath(id, newGameVersion))
        // Both the stored version and the folder are required. For example, stored "3", new "3"
        // and folder present gives false; new "4", or a deleted folder, gives true.
        val needDownload = !(oldId == newGameVersion && path.exists())
        if (needDownload) {
            DownloadReporter.reportNeedDownload(id, newGameVersion, oldId, download_url, File(getResRootDir()).exists(), needDownload)
        }
        AppLogger.getLogger().logVerbose(TAG, "needDownload :: id = $id, newGameVersion = $newGameVersion, oldGameVersion = $oldId, needDownload = $needDownload, path = $path")

        return needDownload

    }

    fun needOfflineDownload(id: String?, newGameVersion: String?, download_url: String?): Boolean {

        // Unlike needResDownload, this check also rejects a blank URL.
        if (id == null || id.isBlank() || newGameVersion == null || newGameVersion.isBlank() || download_url == null || download_url.isBlank()) {
            return false
        }

        val path = File(getOfflineResPath(id, newGameVersion))
        // Repeats the containment check so that the recursive delete below can never reach outside
        // the offline root.
        if (!isUnderDir(getOfflineResRootDir(), path.path, path.parent)) {
            return false
        }
        val oldId = KeyValueStore.getInstance().getString("game_res_off_cache_$id")
        // Both the version match and the folder's existence are needed to skip, the same rule as
        // for resource packs.
        val needDownload = !(oldId == newGameVersion && path.exists())

        if (needDownload) {
            val parentFile = path.parentFile
            // 文件差异的话,就把改游戏所有文件夹删掉
            if (parentFile != null && parentFile.exists()) {
                // Deletes game_res_<id> with every version inside it, so only one offline version
                // per game is kept on disk.
                val delete: Boolean = parentFile.deleteRecursively()
                AppLogger.getLogger().logInfo(TAG, "delete :: $delete ,parentFile :: ${parentFile.exists()}")
            }
            if (parentFile == null || !parentFile.exists()) {
                // Recreates the empty game folder so that extraction has a parent to write into.
                parentFile?.mkdirs()
            }
            DownloadReporter.reportNeedDownload(id, newGameVersion, oldId, download_url, File(getOfflineResRootDir()).exists(), needDownload)
        }

        return needDownload

    }

    fun offlineCacheKey(bean: LiveGameInfoBean?): String {
        // String interpolation writes a null bean or id as the text "null", so all such calls
        // share one key.
        return "game_res_off_cache_${bean?.gameId}"
    }

    fun clearGameId(bean: LiveGameInfoBean?) {
        // Stores an empty string instead of removing the key. Since blank versions never reach the
        // comparison, an empty value always forces a re-download.
        KeyValueStore.getInstance().putString("game_res_id_${bean?.gameId}", "")
    }

    fun clearOfflineCache(bean: LiveGameInfoBean?) {
        KeyValueStore.getInstance().putString(offlineCacheKey(bean), "")
    }

    fun saveGameVersion(bean: LiveGameInfoBean?) {
        // Shares the "game_res_id_" key format with needResDownload; changing one without the
        // other would stop the skip check from matching.
        KeyValueStore.getInstance().putString("game_res_id_${bean?.gameId}", bean?.gameVersion)
    }

    fun saveOfflineVersion(bean: LiveGameInfoBean?) {
        KeyValueStore.getInstance().putString(offlineCacheKey(bean), bean?.gameVersion)
    }


    /**
     * Returns true only when every path is non-null and, once canonicalized, lies strictly below
     * baseDir. For example, base .../game_res with path .../game_res/../x resolves outside and
     * fails. Any IOException during canonicalization counts as outside.
     */
    private fun isUnderDir(baseDir: String, vararg paths: String?): Boolean {
        return try {
            val base = File(baseDir).canonicalFile.toPath()
            paths.all { p ->
                p != null && File(p).canonicalFile.toPath().let { it.startsWith(base) && it != base }
            }
        } catch (e: IOException) {
            false
        }
    }

    private const val TAG = "LiveGameDownloadManager"

}
