/*
 * Holds one process-wide SDK instance built from a config, with its own coroutine scope for
 * background work. init() creates the instance under a lock. The constructor's init block then
 * prepares shared preferences, the tracker uploader and app-start handling on an IO thread.
 * Storage and download managers are created lazily on first use, and the download manager shares
 * the SDK scope. smartDownload runs one fetch-and-predownload pass at once and can keep a single
 * polling loop alive. shutdown cancels the scope, stops both managers and clears the instance so
 * init() can build a new one.
 */
package com.telnolio.playlink.core

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import app.analytics.TrackerUploader
import com.telnolio.playlink.download.DownloadManager
import com.telnolio.playlink.logger.PlayLinkLogLevel
import com.telnolio.playlink.logger.PlayLinkLogger
import com.telnolio.playlink.ui.fragment.getGamePackages
import com.telnolio.playlink.utils.AppStartHelper
import com.telnolio.playlink.utils.SPHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import playlink.storage.StorageManager

@Keep
class PlayLinkSDK private constructor(
    val context: Context,
    val config: PlayLinkSDKConfig,
    val logger: PlayLinkLogger,
    ) {

    /**
     * SupervisorJob keeps a failure in one launched task from cancelling the scope or its sibling
     * tasks; Default is used unless a launch names another dispatcher.
     */
    private val sdkScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val storageManager: StorageManager by lazy {
        StorageManager(context, logger)
    }

    /**
     * First access also creates storageManager, since it is passed in here.
     */
    val downloadManager: DownloadManager by lazy {
        DownloadManager(context, storageManager, logger, sdkScope)
    }

    @Keep
    companion object {
        /**
         * SDK对外代码相关注释，都请标注 @Keep
         */

        private const val TAG = "PlayLinkSDK"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: PlayLinkSDK? = null

        /**
         * 初始化 SDK
         */
        fun init(context: Context, config: PlayLinkSDKConfig): PlayLinkSDK {
            // Double-checked locking: an existing instance is returned without locking, and the
            // second check inside the lock stops two racing callers from each building one. A
            // later init with a different config returns the first instance and ignores the new
            // config.
            return instance ?: synchronized(this) {
                instance ?: run {
                    val appContext = context.applicationContext
                    // Logs at DEBUG in a test environment and at NONE otherwise.
                    val logger = PlayLinkLogger(
                        context = appContext,
                        minLevel = if (config.isTestEnv) PlayLinkLogLevel.DEBUG else PlayLinkLogLevel.NONE
                    )

                    PlayLinkSDK(appContext, config, logger).also {
                        instance = it
                    }
                }
            }
        }

        /**
         * 获取单例
         */
        fun getInstance(): PlayLinkSDK {
            // Throws until init() has run, and again after shutdown() has cleared the instance.
            return instance ?: throw IllegalStateException(
                "PlayLinkSDK not initialized. Call PlayLinkSDK.init() first."
            )
        }
    }

    init {
        // Runs off the caller's thread, so these steps may still be in progress when init()
        // returns.
        sdkScope.launch(Dispatchers.IO) {
            // SharedPreferences 初始化
            if (SPHelper.sharedPreferences == null) {
                Log.e("SPHelper", "SPHelper is not initialized!")
            }
            if (SPHelper.sharedPreferences == null) {
                SPHelper.sharedPreferences = context.applicationContext
                    .getSharedPreferences("PLAY_LINK_SDK_SP", Context.MODE_PRIVATE)
            }

            // 上报单例的双重检查创建
            val appId = config.appId
            // Same double-checked pattern as init, locked on the TrackerUploader companion, so a
            // later SDK instance reuses the uploader already created.
            if (TrackerUploader.instance == null) {
                synchronized(TrackerUploader) {
                    if (TrackerUploader.instance == null) {
                        TrackerUploader.instance = TrackerUploader(context.applicationContext, appId)
                    }
                }
            }

            AppStartHelper.start(context, 1L)
        }
    }

    ////////////////////////////////////////////////////
    ///                  Public
    //////////////////////////////////////////////////

    fun getVersionName(): String {
        return "2.1.0.3"
    }

    /* --------- ---------- 业务接口 ---------- ------------ */

    fun installGameBundle(gameBundles: List<GameBundleInfo>) {
        // Returns at once; installation runs on the SDK scope and does not start if shutdown() has
        // already cancelled it.
        sdkScope.launch {
            storageManager.installGameBundles(gameBundles)
        }
    }

    fun shutdown() {
        logger.info("Shutting down PlayLinkSDK")
        // Once cancelled, later launches on this scope never run their bodies, so smartDownload or
        // installGameBundle after shutdown start nothing.
        sdkScope.cancel()
        downloadManager.shutdown()
        storageManager.cleanup()
        synchronized(this) {
            // Clearing the singleton lets a later init() build a fresh instance.
            instance = null
        }
    }

    ////////////////////////////////////////////////////
    ///                  Private
    //////////////////////////////////////////////////

    // 用于串行化入口的锁，避免重复 start observer
    private val observeLock = Any()

    // 单一 observeUpdates 协程句柄（无 observer 时为 null）
    private var observeJob: Job? = null

    /**
     * 智能下载：
     * - observeUpdates: 如果为 true，会新建单一后台协程以 checkInterval 间隔轮询地调用 performDownload。
     * 如果为 false，只执行一次 performDownload（不返回 Job）。
     */
    fun smartDownload(
        gamePackageIds: List<String>,
        observeUpdates: Boolean = false,
        checkInterval: Long = 900000L
    ) {
        logger.debug(TAG, "smartDownload called: $gamePackageIds observe=$observeUpdates interval=$checkInterval")

        // An empty list returns before anything else, so it neither starts nor cancels an observer
        // loop.
        if (gamePackageIds.isEmpty()) {
            logger.warn(TAG, "smartDownload: empty gameIds set")
            return
        }

        // always perform one immediate download iteration:
        sdkScope.launch(Dispatchers.Default) {
            // This pass runs on every non-empty call, whatever observeUpdates is, and is not
            // tracked by observeJob.
            performSmartDownload(gamePackageIds)
        }

        // manage observer job
        synchronized(observeLock) {
            if (observeUpdates) {
                // start observer if none running
                if (observeJob == null || !observeJob!!.isActive) {
                    observeJob = sdkScope.launch(Dispatchers.Default) {
                        logger.verbose(TAG, "observeUpdates loop started")
                        while (isActive) {
                            // Waits before each pass, so with the default 900000 ms the first
                            // polled pass comes 15 minutes after the immediate one.
                            delay(checkInterval)
                            // A failed pass is logged and the loop goes on; cancelling the job
                            // ends it at the next delay or isActive check.
                            try {
                                performSmartDownload(gamePackageIds)
                            } catch (e: Exception) {
                                logger.exception(TAG, "observeUpdates iteration failed", e)
                            }
                        }
                        logger.verbose(TAG, "observeUpdates loop stopped")
                    }
                } else {
                    logger.debug(TAG, "observeUpdates already running, skip starting new loop")
                }
            } else {
                // caller explicitly disables observer — cancel existing if any
                if (observeJob != null && observeJob!!.isActive) {
                    logger.verbose(TAG, "observeUpdates disabled, canceling loop")
                    observeJob?.cancel()
                    observeJob = null
                }
            }
        }
    }

    /**
     * 内部: 获取游戏信息并预下载（异常只记录日志）
     */
    private suspend fun performSmartDownload(gameIds: List<String>) {
        try {
            logger.debug(TAG, "performSmartDownload: $gameIds")

            // On success the fetched packages go to the download manager; on failure only the
            // message is logged, and nothing is rethrown to the caller or loop.
            getGamePackages(gameIds).onSuccess {
                // Reaches the manager through the singleton rather than this, so it uses whichever
                // instance init() currently holds.
                PlayLinkSDK.getInstance().downloadManager.preDownloadGames(it)
            }.onFailure {
                logger.error(TAG, "Failed to get game info: ${it.message}")
            }
        } catch (e: Exception) {
            logger.exception(TAG, "performSmartDownload exception", e)
        }
    }
}
