/*
 * Keeps a local H5 resource bundle in step with a server-given version. downloadRes asks
 * needDownload whether the stored version differs or the folder is missing, and needDownload wipes
 * old subdirectories when it answers yes. downloadRes then enqueues a download of webview_zip into
 * the root directory. When the download completes, the zip is unzipped into that same directory.
 * Only a successful unzip stores the new version; a missing zip, a failed download or a failed
 * unzip clears it, so the next call tries again.
 */
package app.webview2

import analytics.Analytics
import app.webview.localres.WebViewResUnzipper
import com.obrovan.base.util.utils.FileUtil
import com.obrovan.core.webview.local.bean.WebviewResInfoBean
import app.storage.AppContextHolder
import download.DownloadListener
import download.DownloadManager2
import download.DownloadRequest
import download.DownloadTask
import download.DownloadType
import app.resource.ResourceLoader
import storage.KeyValueStore
import webview.config.LoggerFactory
import java.io.File
import java.io.FileInputStream

/**
 * 管理下载/解压H5资源
 */
object WebviewResManager {
    /**
     * Holds the version of the last successfully unzipped bundle. It is cleared after failures,
     * and because needDownload rejects blank ids first, a cleared value never matches.
     */
    private const val KEY_WEBVIEW_VERSION = "key_webview_version"

    /**
     * Recomputed on every call; the downloaded zip and the unzipped bundle both live here.
     */
    fun getRootDir(): String {
        val fileDir = AppContextHolder.get().filesDir?.canonicalPath + File.separator + "webview_res"
        return fileDir
    }

    /**
     *  根据资源的解压地址来获得资源的根目录
     */
    fun getResDir(): String {
        // Same folder as the root, so the archive is unzipped beside the zip file itself.
        return getRootDir()
    }

    /**
     * 检测本地是否已解压指定版本的资源
     */
    private fun needDownload(id: String?, zipType: String?, downloadUrl: String?): Boolean {
        // A null or blank id reports no download, so downloadRes goes ahead only when
        // forceDownload is set.
        if (id == null || id.isBlank()) {
            return false
        }
        val oldVersion = KeyValueStore.get().getString(KEY_WEBVIEW_VERSION)
        val file = File(getResDir())
        LoggerFactory.get().logInfo(TAG, "webviewRootDir path = $file")

        // For example, stored "12" and id "13" gives true, and so does a missing folder; matching
        // versions with the folder present give false.
        val needDownload = (oldVersion != id || !file.exists())

        LoggerFactory.get().logVerbose(
            TAG,
            "needDownload :: id = $id, oldVersion = $oldVersion, needDownload = $needDownload, path = $file"
        )

        if (needDownload) {
            //清除过期的文件
            try {
                // Only subdirectories are deleted and loose files stay. A null listing skips the
                // loop, and any exception is logged instead of thrown.
                File(getResDir()).listFiles()?.forEach { file ->
                    if (file.isDirectory) {
                        FileUtil.deleteDirectory(file)
                        LoggerFactory.get().logInfo(TAG, "Deleted: ${file.name}")
                    }
                }
            } catch (e: Exception) {
                LoggerFactory.get().logError(TAG, "e.message = ${e.message}")
            }
        }
        Analytics.get().track("feature/webview_res_need_download") {
            put("need_download", needDownload.toString())
            put("version", id)
            put("oldVersion", oldVersion)
        }
        return needDownload
    }

    /**
     * Resets the stored version so the next needDownload check returns true.
     */
    private fun clearSavedVersion(bean: WebviewResInfoBean?) {
        KeyValueStore.get().putString(KEY_WEBVIEW_VERSION, "")
    }


    /**
     * Called only after a successful unzip, so the stored version marks a bundle that was fully
     * extracted.
     */
    private fun saveVersion(bean: WebviewResInfoBean?) {
        KeyValueStore.get().putString(KEY_WEBVIEW_VERSION, bean?.version)
    }


    /**
     * 解压下载的文件
     */
    private fun unzipResource(path: String, bean: WebviewResInfoBean?) {
        val resDir = getResDir()
        LoggerFactory.get().logDebug(
            TAG, "unzip :: webviewId = ${bean?.version}/${bean?.zipType}, unzip $path to $resDir"
        )
        // Reads the file webview_zip from the given directory and extracts it into the resource
        // directory, reporting progress through the listener.
        WebViewResUnzipper.unzipWebviewRes(FileInputStream(path + File.separator + "webview_zip"),
            resDir,
            object : ResourceLoader.LoadListener {
                override fun onStart() {
                    LoggerFactory.get()
                        .logInfo(TAG, "downloadRes:: unzip onStart url=${bean?.downloadUrl}")
                }

                override fun onSuccess() {
                    LoggerFactory.get()
                        .logInfo(TAG, "downloadRes:: unzip success url=${bean?.downloadUrl}")
                    // The version is persisted only here, after extraction succeeds.
                    saveVersion(bean)
                    Analytics.get().track("feature/webview_res_zip") {
                        // In these analytics events "0" marks success and "1" marks failure.
                        put("success", "0")
                        put("url", bean?.downloadUrl)
                    }
                }

                override fun onFailure(desc: String?) {
                    LoggerFactory.get().logInfo(
                        TAG, "downloadRes:: unzip onFailure url=${bean?.downloadUrl} reason = $desc"
                    )
                    clearSavedVersion(bean)
                    Analytics.get().track("feature/webview_res_zip") {
                        put("success", "1")
                        put("message", desc)
                    }
                }

                // Removes the archive once the unzip reports its end.
                override fun onEnd() {
                    LoggerFactory.get()
                        .logInfo(TAG, "downloadRes:: unzip onEnd url=${bean?.downloadUrl}")
                    //删除压缩包
                    FileUtil.deleteFile(path + File.separator + "webview_zip")
                }
            })
    }

    /**
     * 下载资源
     */
    fun downloadRes(bean: WebviewResInfoBean?, forceDownload: Boolean = false) {
        LoggerFactory.get()
            .logInfo(TAG, "downloadRes :: res = ${bean?.version ?: ""}, forceDownload=$forceDownload")
        // A request is built only for a non-null bean that needs a download or is forced;
        // otherwise the method logs a warning and returns.
        val downloadRequest = if (bean != null) {
            if (needDownload(bean.version, bean.zipType, bean.downloadUrl) || forceDownload) {
                val filePath = getRootDir()
                LoggerFactory.get().logInfo(
                    TAG,
                    "filePath = $filePath  parentFile = ${File(filePath).parentFile}  fileName=${File(
                        filePath
                    ).name}"
                )
                // The fixed file name webview_zip matches what unzipResource reads. A null URL
                // becomes an empty string, and a copy of the bean travels as extra for the
                // callbacks.
                DownloadRequest(
                    bean.downloadUrl ?: "",
                    File(filePath),
                    "webview_zip",
                    DownloadType.APP_LOAD_RES,
                    extra = WebviewResInfoBean(
                        bean.version, bean.zipType, bean.downloadUrl ?: ""
                    )
                )
            } else {
                null
            }
        } else {
            null
        }

        if (downloadRequest == null) {
            // 没有需要下载的就退出
            LoggerFactory.get().logWarn(TAG, "downloadRes:: no res need download")
            return
        }
        DownloadManager2.get()
            .enqueue(downloadRequest, object : DownloadListener() {
                override fun onCompleted(task: DownloadTask) {
                    LoggerFactory.get().logDebug(
                        TAG,
                        "downloadRes :: completed task=${task.url} filepath = ${task.file?.absolutePath}"
                    )
                    // The bean is recovered from the task's extra. A failed cast gives null, which
                    // unzipResource reads only through safe calls.
                    val downloadTaskBean = task.extra as? WebviewResInfoBean
                    val filePath = getRootDir()
                    // This is reported as success before the file check below runs.
                    Analytics.get().track("feature/webview_res_download") {
                        put("version", bean?.version)
                        put("url", bean?.downloadUrl)
                        put("success", "0")
                        put("exist", File(filePath).exists().toString())
                    }
                    // Completion alone is not trusted: if the zip is absent, the version is
                    // cleared and nothing is unzipped.
                    if (!File(
                            filePath,
                            "webview_zip"
                        ).exists()
                    ) {
                        LoggerFactory.get()
                            .logError(TAG, "downloadRes :: completed :: download error, code = ${task.code}, url=${task.url}")
                        clearSavedVersion(downloadTaskBean)
                        return
                    }
                    LoggerFactory.get()
                        .logDebug(TAG, "downloadRes:: completed filePath=$filePath")
                    unzipResource(filePath, downloadTaskBean)
                }

                override fun onFailure(
                    task: DownloadTask,
                    e: Exception
                ) {
                    LoggerFactory.get().logInfo(TAG, "downloadRes:: error task=${task.url} e=${e.message}")
                    var downloadTaskBean: WebviewResInfoBean? = null
                    task.extra?.let {
                        downloadTaskBean = it as? WebviewResInfoBean
                    }
                    // Clearing the version here makes the next downloadRes call retry.
                    clearSavedVersion(downloadTaskBean)
                    Analytics.get().track("feature/webview_res_download") {
                        put("version", bean?.version)
                        put("url", bean?.downloadUrl)
                        put("success", "1")
                        put("message", e.message)
                    }
                }
            })
    }

    private const val TAG = "WebviewResDownloadManager"

}
