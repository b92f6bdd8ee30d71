/*
 * Keeps gift effect files available on disk by turning API gift records into ready effect files,
 * local zips to unpack, or download requests. A batch preload runs updateConfig, then
 * requestGiftEffectsList, then downloadGiftEffects on an io thread, then
 * GiftBatchDownloadCallback, which resets the counters and hands the list to downloadFileList. A
 * single gift goes from downloadGiftById through requestGiftResById, which uses the in-memory
 * gifts list while it is fresh, to downloadGiftRes, where GiftEffectCallback picks the next step.
 * The helper classes share this object's state: the lock manager, LRU tracker, downloader,
 * counters, downloadingIds and localFilePaths. Results go to callers through `(Boolean, String,
 * String)` callbacks and to Analytics under "gift_monitor".
 */
package app.gift.download

import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import network.ApiClient
import app.storage.AppContextHolder
import com.obrovan.core.effect.file.bean.GiftEffect
import com.obrovan.core.effect.file.bean.GiftResBean
import download.DownloadManager2
import download.DownloadManager3
import download.DownloadRequest
import download.DownloadTask
import download.DownloadType
import effect.EffectLog
import gift.GiftApi
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import json.JsonParser
import kotlin.jvm.internal.Ref
import resolver.GiftEffectResolver
import io.reactivex.functions.Consumer
import app.resource.EffectResourceConfig
import app.resource.ResourceErrorType
import app.resource.ResourceResult
import storage.KeyValueStore
import app.resource2.ResourceUnpacker
import java.io.File
import java.io.FileInputStream
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

object GiftDownloadManager {

    /**
     * Fully qualified class name, used as the tag for every log line this object writes.
     */
    val TAG: String = GiftDownloadManager::class.java.name

    val instance: GiftDownloadManager get() = this

    /**
     * Replaced by updateConfig; addLocalFilePath reads its deleteHistoryZipsOpen flag.
     */
    var config: EffectResourceConfig = EffectResourceConfig()

    /**
     * Per-gift lock manager; cancelTask releases handles, and reportDownloadCode reads a handle
     * back from a task's tag.
     */
    private val taskManager: GiftFileLock = ExclusiveFileLock(120_000, 200L)

    private var downloader: DownloadManager3 = DownloadManager2.create()

    /**
     * Tracks gift file use: downloadGiftRes records a use when an effect resolves, and
     * getLocalGiftFilePath checks readiness on lookup.
     */
    private val lruDeal: GiftFileLru = GiftFileLruManager()

    var isPaused: Boolean = false
    /**
     * Read by networkCheckTask when it runs, so only its value at that moment decides whether
     * downloads pause.
     */
    var isNetworkLost: Boolean = false
    private var failedDownloadCount: Int = 0
    private var failedUnzipCount: Int = 0
    /**
     * Null until first set; resetCounters sets it to 0, and GiftBatchDownloadCallback then stores
     * the batch size in it.
     */
    private var lastProgress: Int? = null
    private var downloadStartTime: Long = 0L
    /**
     * Compared against SystemClock.elapsedRealtime() in requestGiftResById, so any value stored
     * here must come from that same clock.
     */
    @Volatile
    var lastFetchTime: Long = 0

    /**
     * A set view over a ConcurrentHashMap, so ids can be added and removed from several threads;
     * getDownloadingIds hands out this live set.
     */
    private val downloadingIds = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    /**
     * A plain ArrayList filled from the io thread by addLocalFilePath, and only while history zip
     * deletion is on.
     */
    private var localFilePaths = ArrayList<String>()

    /**
     * Copy-on-write list searched by id in requestGiftResById and isZipGift while other threads
     * may replace its contents.
     */
    val gifts = CopyOnWriteArrayList<GiftResBean>()

    val mainHandler = Handler(Looper.getMainLooper())

    // Pauses the downloads only if the network is still lost when this runs
    val networkCheckTask = Runnable {
        // Re-reading the flag at run time means a network recovery that happens before the task
        // runs leaves downloads going.
        if (isNetworkLost) {
            logInfo("observeNetworkForDownload :: network lost confirmed (3s), pause download")
            downloader.pause()
        }
    }

    /**
     * Order matters: the new config is stored first, concurrency is set from its retry count, a
     * network callback is registered, and then the batch preload starts. Each call registers
     * another callback.
     */
    fun updateConfig(config: EffectResourceConfig) {
        logInfo("initialize :: config=$config")
        this@GiftDownloadManager.config = config
        setMaxConcurrent(config.getRetryCount())
        observeNetwork()
        downloadGiftFiles()
    }

    fun downloadGiftFiles() {
        logInfo("downloadGiftFiles :: ")
        // Wall-clock start of the batch, in milliseconds, exposed through getDownloadStartTime.
        downloadStartTime = System.currentTimeMillis()
        requestGiftEffectsList()
    }

    fun downloadGiftById(
        giftFileId: String,
        result: ResourceResult?,
        callback: ((Boolean, String, String) -> Unit)?
    ) {
        // TextUtils.isEmpty is true for both null and "", so either fails at once and no request
        // is made.
        if (TextUtils.isEmpty(giftFileId)) {
            callback?.invoke(false, "", "Gift Id should not be null")
            return
        }
        requestGiftResById(giftFileId, result, callback)
    }

    fun getDownloadingIds(): MutableSet<String> {
        return downloadingIds
    }

    fun getGiftRootDir(): File {
        return GiftFileManager.getSourceDir()
    }

    /**
     * Returns the first subdirectory of the gift's folder that holds a ".ok" marker and passes the
     * integrity check, and refreshes its LRU entry. Returns "" when no subdirectory qualifies.
     */
    fun getLocalGiftFilePath(giftFileId: String): String {
        val giftRootDir = GiftFileManager.getGiftDir(giftFileId)
        val topLevelDirArr = GiftFileManager.listSubDirs(giftRootDir)
        for (topLevelDirItem in topLevelDirArr) {
            val files = topLevelDirItem.listFiles()
            var isHasOKFile = false
            // listFiles returns null for a non-directory or on an I/O error; such a directory
            // counts as having no marker.
            if (files != null) {
                for (file in files) {
                    if (file.name.endsWith(".ok")) {
                        isHasOKFile = true
                        break
                    }
                }
            }
            if (!isHasOKFile) {
                continue
            }
            val checkResult = GiftFileManager.checkFileIntegrity(
                giftFileId,
                topLevelDirItem,
                topLevelDirItem.absolutePath
            )
            if (checkResult.isVerified()) {
                checkResult.giftEffectFile?.let {
                    val ret = lruDeal.isReady(it, giftFileId)
                    logInfo("getGiftFileLocal :: id=$giftFileId, GiftFilesLruDeal.updateGiftFileUseTime()=$ret")
                }
                // Even a verified result gives "" when it carries no effect file.
                return checkResult.giftEffectFile?.absolutePath ?: ""
            }
        }
        return ""
    }

    /**
     * Reads the JSON list stored under "gift_res_url"; an empty string or a parse failure gives
     * null.
     */
    fun loadCachedGiftList(): List<GiftResBean>? {
        val resListStr = KeyValueStore.instance().getString("gift_res_url", "")
        if (!TextUtils.isEmpty(resListStr)) {
            try {
                val type = GiftResListType().getType()
                return JsonParser.fromJson(resListStr, type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun requestGiftEffectsList() {
        logInfo("requestGiftEffectsList :: ")
        val call = ApiClient.create(GiftApi::class.java).allGiftResources
        // The call is asynchronous; GiftEffectsCallback receives the response on the client's
        // thread.
        call.enqueue(GiftEffectsCallback())
    }

    fun requestGiftResById(
        giftId: String,
        result: ResourceResult?,
        callback: ((Boolean, String, String) -> Unit)?
    ) {
        // The cached gift list is trusted for six hours after the last fetch
        if (SystemClock.elapsedRealtime() - lastFetchTime < TimeUnit.HOURS.toMillis(6)) {
            // The cache is used only when the gift is present and isDataComplete; otherwise the
            // code falls through to a network request.
            val localInfo = gifts.find { it.id == giftId }
            if (localInfo != null && localInfo.isDataComplete()) {
                // No ResourceResult is passed here, so the resolver is called with its second
                // argument false.
                downloadGiftRes(localInfo, null, callback)
                EffectLog.logger.v(TAG, "requestGiftResById :: use cache = $giftId")
                return
            }
        }
        // Holds the gift info found by the request callback
        val giftResRef = Ref.ObjectRef<GiftResBean?>()
        val call = ApiClient.create(GiftApi::class.java).getGiftResources(giftId)
        call.enqueue(
            GiftDownloadCallback(
                giftResRef,
                callback,
                result,
                giftId
            )
        )
    }

    @SuppressLint("CheckResult")
    fun downloadGiftRes(
        giftResInfo: GiftResBean,
        result: ResourceResult? = null,
        callback: ((Boolean, String, String) -> Unit)? = null
    ) {
        // Resolution runs on an io thread. The resolver's second argument is true only when result
        // is non-null and isSuccess returns true.
        Observable.create<GiftEffect> {
            try {
                val effect = GiftEffectResolver.resolve(giftResInfo, result?.isSuccess() == true)
                effect.file?.let { file ->
                    val ret = lruDeal.recordUse(file, giftResInfo.id!!)
                    logInfo("checkGiftResFileIsOK :: id=${giftResInfo.id ?: 0}, -> GiftFilesLruDeal.createGiftFileUseTime=$ret")
                }
                // Only when a download is needed: older files for this id are deleted first, and
                // the request is tagged CURRENT_USE_RES.
                effect.downloadData?.apply {
                    GiftFileManager.deleteOvertimeFile(giftResInfo.id!!)
                    this.type = DownloadType.CURRENT_USE_RES
                }
                it.onNext(effect)
            } catch (e: Exception) {
                it.onError(e)
            }
        }.subscribeOn(Schedulers.io()).subscribe(GiftEffectCallback(giftResInfo, callback, result), DownloadDateErrorCallback(callback))
    }

    fun downloadFileList(
        fileList: List<DownloadRequest>,
        isCurrentUse: Boolean? = false,
        url: String? = null,
        callback: ((Boolean, String, String) -> Unit)? = null
    ) {
        // The listener is built even for an empty list, but nothing starts then, so this method
        // never calls the callback in that case.
        val trace = GiftDownloadListener(
            isCurrentUse,
            url ?: "",
            callback
        )
        if (fileList.isNotEmpty()) {
            downloader.download(fileList, trace)
        }
    }

    @SuppressLint("CheckResult")
    fun downloadGiftEffects(giftInfoList: List<GiftResBean>) {
        // Every gift is resolved with force false and takes exactly one branch: already unpacked,
        // unpack a local zip, or queue a download.
        Observable.create<ArrayList<DownloadRequest>> {
            try {
                val fileList = arrayListOf<DownloadRequest>()
                giftInfoList.forEachIndexed { _, giftResInfo ->
                    val effect = GiftEffectResolver.resolve(giftResInfo, false)
                    if (effect.file != null) {
                        logInfo("downloadGiftEffects :: id=${giftResInfo.id ?: 0}, local unzip file is ok, no download")
                        // Already unpacked, so only the zip path is recorded, for history
                        // deletion.
                        addLocalFilePath(giftResInfo)
                    } else if (effect.zip != null) {
                        logInfo("downloadGiftEffects :: id=${giftResInfo.id ?: 0}, local zip file is ok and unzip")
                        // Unpacked without a lock handle or a callback, so the caller learns
                        // nothing of the outcome from this path.
                        unzipLocal(
                            zip = effect.zip!!,
                            dir = GiftFileManager.getGiftFile(
                                giftResInfo.id!!,
                                giftResInfo.getGiftUrl()!!,
                                giftResInfo.getGiftMd5()!!
                            ),
                            id = giftResInfo.id,
                            fileUrl = giftResInfo.getGiftUrl()
                        )
                    } else {
                        effect.downloadData?.let { fileList.add(it) }
                    }
                }
                // The whole list is emitted once. An exception for any one gift, such as a null
                // id, drops the batch into BatchTaskErrorCallback.
                it.onNext(fileList)
            } catch (e: Exception) {
                it.onError(e)
            }
        }.subscribeOn(Schedulers.io()).subscribe(
            GiftBatchDownloadCallback(),
            BatchTaskErrorCallback()
        )
    }

    fun addLocalFilePath(giftResInfo: GiftResBean) {
        // Does nothing unless history zip deletion is enabled, and it adds only paths of files
        // that exist.
        if (!config.isDeleteHistoryZipsOpen()) {
            return
        }
        val giftFile = GiftFileManager.getDownloadFile(
            giftResInfo.id!!,
            giftResInfo.getGiftUrl()!!,
            giftResInfo.getGiftMd5()!!
        )
        if (giftFile.exists()) {
            localFilePaths.add(giftFile.absolutePath)
        }
    }

    fun unzipLocal(
        lockHandle: GiftFileLock.LockHandle? = null,
        zip: File,
        dir: File,
        id: String? = null,
        fileUrl: String? = null,
        callback: ((Boolean, String, String) -> Unit)? = null
    ) {
        // The id comes from the lock handle's fileId if there is a handle, else from id, else "".
        val idStr = lockHandle?.fileId ?: id ?: ""
        logInfo("unzipLocal :: id=$idStr, fileUrl=$fileUrl")
        logInfo("unzipLocal :: id=$idStr, fileZip=/${zip.parentFile?.parentFile?.name}/${zip.parentFile?.name}/${zip.name}")
        logInfo("unzipLocal :: id=$idStr, fileDir=/${dir.parentFile?.parentFile?.name}/${dir.parentFile?.name}/${dir.name}")
        logInfo("unzipLocal :: id=$idStr, delete old unzipDirs")
        // With no saveDir, every subdirectory next to the zip is deleted before unpacking, so
        // stale unpacked copies of the gift are gone.
        deleteLocalTopLevelDir(zip.parentFile, fileId = idStr)
        ResourceUnpacker.unzip(
            FileInputStream(zip),
            dir.absolutePath,
            UnzipCallback(
                lockHandle,
                id,
                zip,
                callback,
                fileUrl,
                dir
            )
        )
    }

    fun setMaxConcurrent(size: Int) {
        downloader.setMaxConcurrent(size)
    }

    @SuppressLint("CheckResult")
    private fun startProgressPolling() {
        // Ticks once a second for as many ticks as localFilePaths had entries at call time, with
        // empty handlers; an empty list ends at once.
        Observable.interval(1, TimeUnit.SECONDS)
            .take(localFilePaths.size.toLong())
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    /**
     * A public wrapper so the callback classes below log under this object's tag.
     */
    fun logMessage(s: String) = logInfo(s)

    private fun logInfo(s: String) {
        EffectLog.logger.i(TAG, s)
    }

    fun observeNetwork() {
        val context: Context = AppContextHolder.getContext()
        try {
            // A missing service or one of another type returns without registering.
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return
            val networkCallback = NetworkRecoveryCallback()
            val request = NetworkRequest.Builder().build()
            // A default NetworkRequest; registration errors are logged and not rethrown.
            connectivityManager.registerNetworkCallback(request, networkCallback)
        } catch (e: Exception) {
            logInfo("observeNetworkForDownload :: register failed, ${e.message}")
        }
    }

    fun updateLastProgress(progress: Int) {
        lastProgress = progress
    }

    fun resetCounters() {
        lastProgress = 0
        failedDownloadCount = 0
        failedUnzipCount = 0
    }

    fun countDownloadFailure(b: Boolean?) {
        // Only an explicit false counts; null and true leave the counter as it is.
        if (b == false) {
            failedDownloadCount++
        }
    }

    fun countUnzipFailure(b: Boolean?) {
        if (b == false) {
            failedUnzipCount++
        }
    }

    /**
     * Sends "0" for success and "1" for failure. The lock handle is taken from task.tag only when
     * the tag is a LockHandle, and is null otherwise.
     */
    fun reportDownloadCode(
        result: Boolean,
        task: DownloadTask? = null,
        url: String? = "",
        errorType: ResourceErrorType? = null,
        doFile: String? = null
    ) {
        val trace = task?.tag as? GiftFileLock.LockHandle
        Analytics.instance().report(
            "gift_monitor",
            "gift_download_code",
            if (result) "0" else "1",
            DownloadApmParams(result, trace, task, url, errorType, doFile)
        )
    }

    fun reportDownloadAllDuration(size: Long) {
        // The size is sent as the event's value string with the shared count parameters.
        Analytics.instance()
            .report("gift_monitor", "gift_download_all_duration", size.toString(), CountApmParams)
    }

    fun reportUnzip(
        result: Boolean,
        id: String?,
        fileUrl: String?,
        failReason: String?,
        cdnRetry: Boolean
    ) {
        Analytics.instance().report(
            "gift_monitor",
            "gift_unzip_code",
            if (result) "0" else "1",
            UnzipApmParams(result, id, fileUrl, failReason, cdnRetry)
        )
    }

    /**
     * Deletes each subdirectory of fileDir except one whose absolute path equals saveDir; a null
     * saveDir deletes all of them.
     */
    fun deleteLocalTopLevelDir(fileDir: File, saveDir: String? = null, fileId: String = "") {
        logInfo("deleteLocalTopLevelDir :: id=$fileId, fileDir=${fileDir.absolutePath}")
        logInfo("deleteLocalTopLevelDir :: id=$fileId, saveDir=$saveDir")
        if (!fileDir.exists()) {
            logInfo("deleteLocalTopLevelDir :: id=$fileId, fileDir is not exist, return ")
            return
        }
        val topLevelDirArr = GiftFileManager.listSubDirs(fileDir)
        logInfo("deleteLocalTopLevelDir :: id=$fileId, topLevelDirs = $topLevelDirArr")
        topLevelDirArr.forEach { dirItem ->
            logInfo("deleteLocalTopLevelDir :: id=$fileId, dir=/${dirItem.parentFile?.parentFile?.name}/${dirItem.parentFile?.name}/${dirItem.name}")
            if (dirItem.absolutePath == saveDir) {
                logInfo("deleteLocalTopLevelDir :: id=$fileId, dir = saveDir, continue")
            } else {
                logInfo("deleteLocalTopLevelDir :: id=$fileId, dir delete")
                GiftFileManager.deleteRecursive(dirItem, fileId)
            }
        }
    }

    fun cancelTask(taskHandle: GiftFileLock.LockHandle) {
        // The lock is released before the id leaves downloadingIds.
        taskManager.release(taskHandle)
        downloadingIds.remove(taskHandle.fileId)
    }

    fun isZipGift(id: String): Boolean {
        val info = gifts.find { it.id == id }
        // False when the gift is not in the list or its url is null.
        return info?.url?.endsWith(".zip") == true
    }

    fun fetchGiftInfo(
        id: String,
        callback: ((Boolean, GiftResBean?, String) -> Unit)?
    ) {
        // Always goes to the network, ignoring the six-hour cache that requestGiftResById uses.
        val call = ApiClient.create(GiftApi::class.java).getGiftResources(id)
        call.enqueue(GiftQueryCallback(callback, id))
    }

    /**
     * These accessors expose private state to the callback classes; getLocalFilePaths returns the
     * live list itself, not a copy.
     */
    fun getDownloader(): DownloadManager3 = downloader

    fun getTaskManager(): GiftFileLock = taskManager

    fun getLruDeal(): GiftFileLru = lruDeal

    fun getLastProgress(): Int? = lastProgress

    fun getFailedDownloadCount(): Int = failedDownloadCount

    fun getFailedUnzipCount(): Int = failedUnzipCount

    fun getDownloadStartTime(): Long = downloadStartTime

    fun getLocalFilePaths(): List<String> = localFilePaths

    fun getTag(): String = TAG

    /** A batch that ends before any download (the list request failed or came back empty). */
    fun logErrorAndFinish(result: Boolean, message: String) {
        logInfo("logErrorAndFinish :: result=$result, message=$message")
        // The message travels in the url slot, with EXCEPTION as the error type.
        reportDownloadCode(result, url = message, errorType = ResourceErrorType.EXCEPTION)
    }

    /** A download or md5 check that threw: the caller learns it failed. */
    fun onGiftFilesErr(t: Throwable, callback: ((Boolean, String, String) -> Unit)?) {
        logInfo("onGiftFilesErr :: ${t.message}")
        // The caller gets false, an empty path and the throwable's message.
        callback?.invoke(false, "", "download failed, ${t.message}")
    }

    /**
     * The md5 check of a downloaded zip: a match goes on to unzip, a mismatch counts as a failed
     * download, frees the gift's lock and tells the caller.
     */
    fun onGiftFilesRes(
        verified: Boolean,
        handle: GiftFileLock.LockHandle,
        zip: File,
        md5: String,
        callback: ((Boolean, String, String) -> Unit)?,
        countFailure: Boolean?,
        verifiedCallback: (Boolean) -> Unit
    ) {
        logInfo("onGiftFilesRes :: id=${handle.fileId}, zip=${zip.name}, md5=$md5, verified=$verified")
        // On a mismatch the failure is counted first, then the lock is released, then the caller
        // is told.
        if (!verified) {
            countDownloadFailure(countFailure)
            cancelTask(handle)
            callback?.invoke(false, "", "zip file md5 fail")
        }
        // Runs for both outcomes, after any failure handling above.
        verifiedCallback(verified)
    }
}

/** Where one gift's resolved effect goes: ready, unzip from disk, or download first. */
class GiftEffectCallback(
    private val gift: GiftResBean,
    private val callback: ((Boolean, String, String) -> Unit)?,
    private val result: ResourceResult?
) : Consumer<GiftEffect> {
    override fun accept(effect: GiftEffect) {
        val id = gift.id ?: ""
        val file = effect.file
        val zip = effect.zip
        val request = effect.downloadData
        // Checked in order: an unpacked file wins over a zip, and a zip wins over a download
        // request.
        when {
            file != null -> callback?.invoke(true, file.absolutePath, "")
            zip != null -> GiftDownloadManager.unzipLocal(
                zip = zip,
                dir = GiftFileManager.getGiftFile(id, gift.getGiftUrl()!!, gift.getGiftMd5()!!),
                id = id,
                fileUrl = gift.getGiftUrl(),
                callback = callback
            )
            // isCurrentUse is passed as null, not false.
            request != null -> GiftDownloadManager.downloadFileList(listOf(request), null, gift.getGiftUrl(), callback)
            else -> callback?.invoke(false, "", "no effect for gift $id, force=${result?.isSuccess()}")
        }
    }
}

/** A gift whose effect could not be resolved. */
class DownloadDateErrorCallback(private val callback: ((Boolean, String, String) -> Unit)?) : Consumer<Throwable> {
    override fun accept(t: Throwable) = GiftDownloadManager.onGiftFilesErr(t, callback)
}

/** The preload batch: counts its downloads, then runs them. */
class GiftBatchDownloadCallback : Consumer<ArrayList<DownloadRequest>> {
    override fun accept(list: ArrayList<DownloadRequest>) {
        // The reset comes first, so the batch size written next is not overwritten to 0.
        GiftDownloadManager.resetCounters()
        GiftDownloadManager.updateLastProgress(list.size)
        GiftDownloadManager.logMessage("downloadGiftEffects :: download count=${list.size}")
        // Batch downloads are marked as not current use and carry no url or callback.
        GiftDownloadManager.downloadFileList(list, false)
    }
}

/** The preload batch could not be built. */
class BatchTaskErrorCallback : Consumer<Throwable> {
    /**
     * Reported as a failed batch, with the throwable's message after a fixed prefix.
     */
    override fun accept(t: Throwable) = GiftDownloadManager.logErrorAndFinish(false, "batch download error, ${t.message}")
}
