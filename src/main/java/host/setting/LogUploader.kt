/*
 * Collects AGORA RTC log folders, zips them in groups and uploads each zip as a multipart form
 * part, reporting every zip and upload outcome to analytics. postLogFiles runs on TaskRunner.
 * Through groupLogPathsByType it calls collectAgoraLogPaths, which loads the persisted names of
 * already uploaded folders and builds a map from folder-name lists to paths. Each group goes
 * through zipLogFiles and then postZipFile, and the upload callback adds older folder names to
 * uploadedDirNames. The list is saved under uploaded_dir_names once every group has called back,
 * and each zip is deleted after its upload attempt.
 */
package host.setting

import analytics.Analytics
import app.api.ApiService
import app.live.RtcVendor
import app.logging2.LoggerFacade
import app.storage.AppContextHolder
import com.obrovan.base.util.utils.FileUtil
import com.obrovan.core.rtc.RtcService
import http.request
import network.ApiClient
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.google.gson.reflect.TypeToken
import storage.KeyValueStore
import tasks.TaskRunner
import utils.DateFormatUtil
import json.JsonParser
import util.PathJoiner
import java.io.File
import java.util.Date
import app.resource.ResourceLoader

object LogUploader {

    private val tag = LogUploader.javaClass.simpleName

    private val serviceDir by lazy { PathJoiner.join(AppContextHolder.getContext().filesDir.absolutePath, "service") }

    /**
     * Null until loadUploadedDirNames runs; collection reads it to skip folders, and the upload
     * callbacks append to it.
     */
    private var uploadedDirNames: MutableList<String>? = null

    /**
     * 上报指定类型的日志
     */
    @JvmStatic
    fun postLogTypes(vararg types: Live1v1RoomBinding) {
        postLogFiles(types.toList())
    }

    /**
     * 上报 agora 日志
     * 按文件夹打包上传，并记录已上报过的文件夹
     */
    @JvmStatic
    fun postLogFiles(types: List<Live1v1RoomBinding>) {
        LoggerFacade.logInfo(tag, "postLogFiles :: types = $types")
        TaskRunner.execute {
            var dirCount = 0
            val todayMills = System.currentTimeMillis()
            val typeLogDirPaths = groupLogPathsByType(types)
            // Only the AGORA type is processed. Each entry becomes one zip: the key lists the
            // folder names in it, the value their paths, and the first name gives the zip name
            // (folder abc gives abc_agora_log.zip). An empty map starts no uploads and so saves
            // nothing.
            typeLogDirPaths[Live1v1RoomBinding.AGORA]?.let { zipPathsMap ->
                zipPathsMap.forEach { logDirs, logPath ->
                    val (zipFile, fileSize) = zipLogFiles(logPath, "${logDirs.first()}_agora_log.zip")
                    postZipFile(zipFile, fileSize) { result ->
                        dirCount++
                        LoggerFacade.logInfo(tag, "postLogFiles :::: callback :: postCount = $dirCount, result = $result")
                        if (result) {
                            logDirs.forEach { dirName ->
                                val dirTimeMills = if (dirName.contains("-")) {
                                    // 日期时间格式
                                    DateFormatUtil.parse(dirName, "yyyy-MM-dd")
                                } else {
                                    System.currentTimeMillis()
                                }
                                if (!DateFormatUtil.isToday(dirName) && dirTimeMills < todayMills) {
                                    // 非今天的日志则记录为已上报
                                    uploadedDirNames?.add(dirName)
                                }
                            }
                        }
                        // dirCount counts finished callbacks, failed ones included, so the list is
                        // written only after the last group reports. Nothing is written while
                        // uploadedDirNames is still null.
                        if (dirCount == zipPathsMap.size && uploadedDirNames != null) {
                            KeyValueStore.getInstance()
                                .putString("uploaded_dir_names", JsonParser.toJson(uploadedDirNames))
                        }
                    }
                }
            }
        }
    }

    /**
     * 将待上报的文件路径分组打包
     * @return type -> (zip名 -> 日志文件路径)
     */
    private fun groupLogPathsByType(types: List<Live1v1RoomBinding>): Map<Live1v1RoomBinding, Map<List<String>, List<String>>> {
        // Types other than AGORA add no entry, so the returned map holds at most the AGORA key.
        val typeLogDirPaths = HashMap<Live1v1RoomBinding, Map<List<String>, List<String>>>()

        types.forEach { type ->
            when (type) {
                Live1v1RoomBinding.AGORA -> {
                    typeLogDirPaths[type] = collectAgoraLogPaths()
                }
            }
        }

        return typeLogDirPaths
    }

    private fun collectAgoraLogPaths(): Map<List<String>, List<String>> {
        val zipLogPaths = HashMap<List<String>, MutableList<String>>()
        var agoraDirs: MutableList<String> = ArrayList()
        var agoraPaths: MutableList<String> = ArrayList()
        // A null service or a null logDir makes the run block yield null, and the empty
        // zipLogPaths is returned instead.
        val logPaths = RtcService.getInstance(AppContextHolder.getContext(), RtcVendor.AGORA.code)?.run {
            val dir: File = logDir ?: return@run null
            LoggerFacade.logVerbose(tag, "getAgoraLogPaths :: dir path = ${dir.absolutePath}")

            // 存在文件夹则说明不是当天的 agora 日志，是需要上报的
            if (dir.isDirectory) {
                loadUploadedDirNames()
                dir.listFiles()?.forEach { file ->
                    val path = file.absolutePath
                    val name = file.name
                    if (file.isDirectory) {
                        // 如果是上次已经上报过的文件夹，就不需要再上报
                        if (uploadedDirNames == null || !uploadedDirNames!!.contains(name)) {
                            // The first five unuploaded folders, in listFiles order, each get
                            // their own zip, and later ones share one combined group. For example,
                            // eight folders give five single groups plus one group of three, which
                            // makes six zips.
                            if (zipLogPaths.size < 5) {
                                zipLogPaths[mutableListOf(name)] = mutableListOf(path)
                            } else {
                                // 剩余文件夹分组合并压缩
                                agoraDirs.add(name)
                                agoraPaths.add(path)
                            }
                        }
                    } else {
                        // Loose files are keyed by today's date as a one-element list. Lists
                        // compare by content, so each such file replaces the previous entry under
                        // that key.
                        zipLogPaths[mutableListOf(DateFormatUtil.format(Date(), "yyyy-MM-dd"))] =
                            mutableListOf(path)
                    }
                }
                if (agoraPaths.isNotEmpty()) {
                    zipLogPaths[agoraDirs] = agoraPaths
                }
            } else {
                // A logDir that is not a directory is sent as a single path under today's date.
                zipLogPaths[mutableListOf(DateFormatUtil.format(Date(), "yyyy-MM-dd"))] =
                    mutableListOf(dir.absolutePath)
            }

            zipLogPaths
        }
        logPaths?.let {
            return it
        }
        return zipLogPaths
    }

    fun getZipDir() = serviceDir

    private fun loadUploadedDirNames() {
        val type = object : TypeToken<List<String>>() {}.type
        val prefValue = KeyValueStore.getInstance().getString("uploaded_dir_names")
        // When fromJson gives null, an empty list is used, so uploadedDirNames is non-null after
        // this call.
        uploadedDirNames = JsonParser.fromJson(prefValue, type) ?: mutableListOf()
        LoggerFacade.logInfo(tag, "getPrefUploadedDirNames :: mPrefUploadedDirNames = $uploadedDirNames")
    }

    private fun postZipFile(
        zipFile: File?,
        fileSize: Long,
        callBack: ((Boolean) -> Unit)? = null
    ) {
        LoggerFacade.logInfo(tag, "postLogZipFile :: size = $fileSize")
        // fileSize arrives in whole kilobytes from zipLogFiles, so a zip under 1024 bytes counts
        // as 0 and takes the empty branch.
        if (zipFile != null && fileSize > 0) {
            val reqZip = RequestBody.create(MediaType.parse("multipart/form-data"), zipFile)
            val body = MultipartBody.Part.createFormData("log", zipFile.name, reqZip)
            val apiService = ApiClient.instance.create(ApiService::class.java)

            @Suppress("CheckResult")
            apiService.uploadLog(body).request {
                onSuccess { _, _ ->
                    LoggerFacade.logVerbose(tag, "postLogZipFile :::: onResponse :: success")
                    trackUpload("upload_log", true, fileSize, "success", zipFile.name)
                    FileUtil.deleteFile(zipFile)
                    callBack?.invoke(true)
                }
                onError { _, errorResult ->
                    LoggerFacade.logError(tag, "postLogZipFile :::: onError :: code = ${errorResult?.code}")
                    val code = errorResult?.code
                    val errorMsg = errorResult?.errorDetail
                    trackUpload("upload_log", false, fileSize, "$code: $errorMsg", zipFile.name)
                    FileUtil.deleteFile(zipFile)
                    callBack?.invoke(false)
                }
                onFailure { _, throwable ->
                    LoggerFacade.logError(tag, "postLogZipFile :::: onFailure :: message = ${throwable?.message}")
                    trackUpload("upload_log", false, fileSize, "exception: ${throwable?.message}", zipFile.name)
                    FileUtil.deleteFile(zipFile)
                    callBack?.invoke(false)
                }
            }
        } else {
            LoggerFacade.logError(tag, "postLogZipFile :: zip file is null or empty")
            trackUpload("upload_log", false, fileSize, "zip file is null or empty", zipFile?.name)
            FileUtil.deleteFile(zipFile)
            callBack?.invoke(false)
        }
    }

    private fun zipLogFiles(filePaths: List<String>, zipName: String): Pair<File?, Long> {
        LoggerFacade.logInfo(tag, "zipLogFiles :: filePaths size = ${filePaths.size}")
        // A null file with size 0 means no zip; postZipFile then reports it as null or empty.
        if (filePaths.isEmpty()) return null to 0L
        var zipFile: File? = null
        try {
            zipFile = File(getZipDir(), zipName)
            // Any old zip with the same name is deleted first, so a rerun for the same first
            // folder name starts from a fresh file.
            if (zipFile.exists()) {
                val deleteZip = zipFile.delete()
                LoggerFacade.logVerbose(tag, "zipLogFiles :: delete zip result = $deleteZip")
            }
            val createZip = zipFile.createNewFile()
            LoggerFacade.logVerbose(tag, "zipLogFiles :: create zip result = $createZip")
            val result = ResourceLoader.zipFiles(filePaths, zipFile.absolutePath)
            if (result && zipFile.exists()) {
                // Size is in whole kilobytes; for example, 3145728 bytes gives 3072, which is
                // logged as 3.000M after a further division by 1024.
                val fileSize = zipFile.length() / 1024
                LoggerFacade.logVerbose(tag, String.format("zipLogFiles :: zip size = %.3fM", fileSize / 1024f))
                trackUpload("zip_log", true, fileSize, "success", zipName)
                return zipFile to fileSize
            } else {
                LoggerFacade.logError(tag, "zipLogFiles :: result = zip file not exist or zip failed")
                FileUtil.deleteFile(zipFile)
                trackUpload("zip_log", false, reason = "zip file not exist or zip failed", content = zipName)
            }
        } catch (exception: Exception) {
            LoggerFacade.logError(tag, "zipLogFiles :: exception = ${exception.message}")
            exception.printStackTrace()
            FileUtil.deleteFile(zipFile)
            trackUpload("zip_log", false, reason = "exception: ${exception.message}", content = zipName)
        }
        return null to 0L
    }

    /**
     * Sends one /app/log/upload event. reason and content are added only when non-null, and size
     * defaults to 0 for zip failures.
     */
    private fun trackUpload(action: String, result: Boolean, size: Long = 0, reason: String? = null, content: String? = null) {
        Analytics.getInstance().track("/app/log/upload") {
            put("action", action)
            put("result", result.toString())
            put("log_size", size.toString())
            reason?.let { put("reason", it) }
            content?.let { put("content", it) }
        }
    }
}
