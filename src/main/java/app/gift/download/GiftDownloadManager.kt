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

    private val TAG: String = GiftDownloadManager::class.java.name

    private var config: EffectResourceConfig = EffectResourceConfig()

    private val taskManager: TaskLock = ExclusiveFileLock(120_000, 200L)

    private var downloader: DownloadManager3 = DownloadManager2.create()

    private val lruDeal: GiftFileLru = GiftFileLruManager()

    private var paused: Boolean = false
    private var networkLost: Boolean = false
    private var failedDownloadCount: Int = 0
    private var failedUnzipCount: Int = 0
    private var lastProgress: Int? = null
    private var downloadStartTime: Long = 0L
    /**
     * Read without a lock in requestGiftResById, so writes from other threads must be visible
     * there.
     */
    @Volatile
    private var lastFetchTime: Long = 0

    /**
     * This is a concurrent set returned directly by getDownloadingIds, so callers see later adds
     * and removals.
     */
    private val downloadingIds = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    private var localFilePaths = ArrayList<String>()

    /**
     * Copy-on-write list, so find works on a snapshot from any thread without locking.
     */
    private val gifts = CopyOnWriteArrayList<GiftResBean>()

    private val mainHandler = Handler(Looper.getMainLooper())

    // Pauses the downloads only if the network is still lost when this runs
    private val pauseRunnable = Runnable {
        // The flag is read when the runnable fires, so a network that came back in the meantime
        // cancels the pause.
        if (networkLost) {
            logInfo("observeNetworkForDownload :: network lost confirmed (3s), pause download")
            downloader.pause()
        }
    }

    fun updateConfig(config: EffectResourceConfig) {
        logInfo("initialize :: config=$config")
        // The config must be set before downloadGiftFiles, because addLocalFilePath reads
        // config.isEnabled on the io thread.
        this@GiftDownloadManager.config = config
        setMaxConcurrent(config.retryCount)
        observeNetwork()
        downloadGiftFiles()
    }

    private fun downloadGiftFiles() {
        logInfo("downloadGiftFiles :: ")
        // Taken before the list request, so any duration measured from it includes fetching the
        // list.
        downloadStartTime = System.currentTimeMillis()
        requestGiftEffectsList()
    }

    fun downloadGiftById(
        giftFileId: String,
        result: ResourceResult?,
        callback: ((Boolean, String?, String?) -> Unit)?
    ) {
        // isEmpty treats null and "" alike. A null callback means the rejection is silent.
        if (TextUtils.isEmpty(giftFileId)) {
            callback?.invoke(false, null, "Gift Id should not be null")
            return
        }
        requestGiftResById(giftFileId, result, callback)
    }

    fun getDownloadingIds(): Set<String> {
        return downloadingIds
    }

    fun getGiftRootDir(): File {
        return GiftFileManager.getSourceDir()
    }

    /**
     * Only top-level directories that hold a file ending in ".ok" are checked. The first one that
     * passes the integrity check wins. An empty string means nothing usable was found, including a
     * verified result with no file.
     */
    fun getLocalGiftFilePath(giftFileId: String): String {
        val giftRootDir = GiftFileManager.getGiftDir(giftFileId)
        val topLevelDirArr = GiftFileManager.listSubDirs(giftRootDir)
        for (topLevelDirItem in topLevelDirArr) {
            val files = topLevelDirItem.listFiles()
            var isHasOKFile = false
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
            if (checkResult.isVerified) {
                checkResult.giftEffectFile?.let {
                    val ret = lruDeal.isReady(it, giftFileId)
                    logInfo("getGiftFileLocal :: id=$giftFileId, GiftFilesLruDeal.updateGiftFileUseTime()=$ret")
                }
                return checkResult.giftEffectFile?.absolutePath ?: ""
            }
        }
        return ""
    }

    fun loadCachedGiftList(): List<GiftResBean>? {
        // The list is stored under "gift_res_url". Null is returned when it is missing or fails to
        // parse, and parse errors are only printed.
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
        val call = ApiClient.create(GiftApi::class.java).getAllGiftResources()
        call.enqueue(GiftEffectsCallback())
    }

    fun requestGiftResById(
        giftId: String,
        result: ResourceResult?,
        callback: ((Boolean, String?, String?) -> Unit)?
    ) {
        // The cached gift list is trusted for six hours after the last fetch
        if (SystemClock.elapsedRealtime() - lastFetchTime < TimeUnit.HOURS.toMillis(6)) {
            // The cache is used only when the id is present and its data is complete; otherwise
            // the per-id request runs. The caller's result is not passed on here, so resolve
            // receives false.
            val localInfo = gifts.find { it.id == giftId }
            if (localInfo != null && localInfo.isDataComplete) {
                downloadGiftRes(localInfo, null, callback)
                EffectLog.logger().v(TAG, "requestGiftResById :: use cache = $giftId")
                return
            }
        }
        // Holds the gift info found by the request callback
        val giftResRef = Ref.ObjectRef<GiftResBean>()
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
    private fun downloadGiftRes(
        giftResInfo: GiftResBean,
        result: ResourceResult? = null,
        callback: ((Boolean, String?, String?) -> Unit)? = null
    ) {
        // Resolution runs on the io scheduler. Any exception, including a null id hitting !!,
        // reaches the error callback instead of the caller's thread.
        Observable.create<GiftEffect> {
            try {
                val effect = GiftEffectResolver.resolve(giftResInfo, result?.isSuccess == true)
                effect.file?.let { file ->
                    val ret = lruDeal.recordUse(file, giftResInfo.id!!)
                    logInfo("checkGiftResFileIsOK :: id=${giftResInfo.id ?: 0}, -> GiftFilesLruDeal.createGiftFileUseTime=$ret")
                }
                effect.downloadData?.apply {
                    // Stale files for this id are cleared before the download is marked as the
                    // resource in current use.
                    GiftFileManager.deleteOvertimeFile(giftResInfo.id!!)
                    this.type = DownloadType.CURRENT_USE_RES
                }
                it.onNext(effect)
            } catch (e: Exception) {
                it.onError(e)
            }
        }.subscribeOn(Schedulers.io()).subscribe(GiftEffectCallback(giftResInfo, callback, result), DownloadDateErrorCallback(callback))
    }

    private fun downloadFileList(
        fileList: List<DownloadRequest>,
        isCurrentUse: Boolean? = false,
        url: String? = null,
        callback: ((Boolean, String?, String?) -> Unit)? = null
    ) {
        val trace = GiftDownloadListener(
            isCurrentUse,
            url,
            callback
        )
        // With an empty list nothing starts, so the listener never fires and the callback is not
        // invoked.
        if (fileList.isNotEmpty()) {
            downloader.download(fileList, trace)
        }
    }

    @SuppressLint("CheckResult")
    private fun downloadGiftEffects(giftInfoList: List<GiftResBean>) {
        Observable.create<ArrayList<DownloadRequest>> {
            try {
                val fileList = arrayListOf<DownloadRequest>()
                // Each gift takes one path. An already unzipped file is only recorded, a local zip
                // is unpacked without network, and anything else is queued. A null id, url or md5
                // throws and sends the whole batch to the error callback, leaving earlier items
                // already handled.
                giftInfoList.forEachIndexed { _, giftResInfo ->
                    val effect = GiftEffectResolver.resolve(giftResInfo, false)
                    if (effect.file != null) {
                        logInfo("downloadGiftEffects :: id=${giftResInfo.id ?: 0}, local unzip file is ok, no download")
                        addLocalFilePath(giftResInfo)
                    } else if (effect.zip != null) {
                        logInfo("downloadGiftEffects :: id=${giftResInfo.id ?: 0}, local zip file is ok and unzip")
                        unzipLocal(
                            zip = effect.zip!!,
                            dir = GiftFileManager.getUnzipDir(
                                giftResInfo.id!!,
                                giftResInfo.giftUrl!!,
                                giftResInfo.giftMd5!!
                            ),
                            id = giftResInfo.id,
                            fileUrl = giftResInfo.giftUrl
                        )
                    } else {
                        effect.downloadData?.let { fileList.add(it) }
                    }
                }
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
        // When disabled nothing is recorded, and only files that exist on disk are added.
        if (!config.isEnabled) {
            return
        }
        val giftFile = GiftFileManager.getDownloadFile(
            giftResInfo.id!!,
            giftResInfo.giftUrl!!,
            giftResInfo.giftMd5!!
        )
        if (giftFile.exists()) {
            localFilePaths.add(giftFile.absolutePath)
        }
    }

    private fun unzipLocal(
        lockHandle: TaskLock.LockHandle? = null,
        zip: File,
        dir: File,
        id: String? = null,
        fileUrl: String? = null,
        callback: ((Boolean, String?, String?) -> Unit)? = null
    ) {
        // The lock handle's id takes precedence over the id argument, with "" when both are null.
        val idStr = lockHandle?.fileId ?: id ?: ""
        logInfo("unzipLocal :: id=$idStr, fileUrl=$fileUrl")
        logInfo("unzipLocal :: id=$idStr, fileZip=/${zip.parentFile?.parentFile?.name}/${zip.parentFile?.name}/${zip.name}")
        logInfo("unzipLocal :: id=$idStr, fileDir=/${dir.parentFile?.parentFile?.name}/${dir.parentFile?.name}/${dir.name}")
        logInfo("unzipLocal :: id=$idStr, delete old unzipDirs")
        // Every top-level directory under the zip's folder is deleted before unpacking, so an
        // earlier extraction never sits beside the new one. No saveDir is passed, so none is
        // spared.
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
        Observable.interval(1, TimeUnit.SECONDS)
            .take(localFilePaths.size.toLong())
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    private fun logInfo(s: String) {
        EffectLog.logger().i(TAG, s)
    }

    fun observeNetwork() {
        val context: Context = AppContextHolder.getContext()
        try {
            // A missing service returns quietly, and registration errors are logged, not thrown.
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return
            val networkCallback = NetworkRecoveryCallback()
            val request = NetworkRequest.Builder().build()
            connectivityManager.registerNetworkCallback(request, networkCallback)
        } catch (e: Exception) {
            logInfo("observeNetworkForDownload :: register failed, ${e.message}")
        }
    }

    private fun updateLastProgress(progress: Int) {
        lastProgress = progress
    }

    private fun resetCounters() {
        // This resets progress to 0, not null, so it reads as "started" rather than "unknown".
        lastProgress = 0
        failedDownloadCount = 0
        failedUnzipCount = 0
    }

    private fun countDownloadFailure(b: Boolean?) {
        // Only an explicit false counts; null is not a failure.
        if (b == false) {
            failedDownloadCount++
        }
    }

    private fun countUnzipFailure(b: Boolean?) {
        if (b == false) {
            failedUnzipCount++
        }
    }

    private fun reportDownloadCode(
        result: Boolean,
        task: DownloadTask? = null,
        url: String? = "",
        errorType: ResourceErrorType? = null,
        doFile: String? = null
    ) {
        // A tag that is not a LockHandle yields a null trace, not an exception.
        val trace = task?.tag as? TaskLock.LockHandle
        Analytics.instance().report(
            "gift_monitor",
            "gift_download_code",
            if (result) "0" else "1",
            DownloadReportParams(result, trace, task, url, errorType, doFile)
        )
    }

    private fun reportDownloadAllDuration(size: Long) {
        Analytics.instance()
            .report("gift_monitor", "gift_download_all_duration", size.toString(), DurationReportParams)
    }

    private fun reportUnzipCode(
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
            UnzipReportParams(result, id, fileUrl, failReason, cdnRetry)
        )
    }

    fun deleteLocalTopLevelDir(fileDir: File, saveDir: String? = null, fileId: String = "") {
        logInfo("deleteLocalTopLevelDir :: id=$fileId, fileDir=${fileDir.absolutePath}")
        logInfo("deleteLocalTopLevelDir :: id=$fileId, saveDir=$saveDir")
        // A missing directory is a no-op.
        if (!fileDir.exists()) {
            logInfo("deleteLocalTopLevelDir :: id=$fileId, fileDir is not exist, return ")
            return
        }
        val topLevelDirArr = GiftFileManager.listSubDirs(fileDir)
        logInfo("deleteLocalTopLevelDir :: id=$fileId, topLevelDirs = $topLevelDirArr")
        topLevelDirArr.forEach { dirItem ->
            logInfo("deleteLocalTopLevelDir :: id=$fileId, dir=/${dirItem.parentFile?.parentFile?.name}/${dirItem.parentFile?.name}/${dirItem.name}")
            // The kept directory is matched by exact absolute path string, so saveDir must be
            // absolute to be spared.
            if (dirItem.absolutePath == saveDir) {
                logInfo("deleteLocalTopLevelDir :: id=$fileId, dir = saveDir, continue")
            } else {
                logInfo("deleteLocalTopLevelDir :: id=$fileId, dir delete")
                GiftFileManager.deleteRecursive(dirItem, fileId)
            }
        }
    }

    private fun releaseTaskLock(taskHandle: TaskLock.LockHandle) {
        // Lock release and id removal go together, so the id stops showing as downloading once its
        // lock is free.
        taskManager.release(taskHandle)
        downloadingIds.remove(taskHandle.fileId)
    }

    fun isZipGift(id: String): Boolean {
        val info = gifts.find { it.id == id }
        // True only for a known id whose url ends in ".zip", and the match is case-sensitive.
        // Unknown ids give false.
        return info?.url?.endsWith(".zip") == true
    }

    fun fetchGiftInfo(
        id: String,
        callback: ((Boolean, GiftResBean?, String?) -> Unit)?
    ) {
        // This always hits the network and ignores the cached list.
        val call = ApiClient.create(GiftApi::class.java).getGiftResources(id)
        call.enqueue(GiftInfoCallback(callback, id))
    }
}
