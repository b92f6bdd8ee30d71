/*
 * Downloads game packages through g_2, keeps each task's status in a MutableStateFlow, and then
 * extracts and installs the archive. downloadGame registers a DownloadJob under a task id built
 * from the game id and version path. It launches a coroutine that starts the download, waits for a
 * terminal state, and then either installs the game or sends a URL diagnostic. Three concurrent
 * maps link task ids, download ids and game ids; the launched coroutine removes its own entries
 * when it ends, and shutdown clears them all. downloadAndInstallGameSync and preDownloadGames are
 * built on downloadGame.
 */
package com.telnolio.playlink.download

import analytics.TrackEvent
import app.analytics.TrackerUploader
import android.content.Context
import androidx.annotation.Keep
import com.telnolio.playlink.models.DownloadStatus
import com.telnolio.playlink.models.GamePackage
import gg.g_2
import gg.h_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.FriendType
import playlink.storage.StorageManager
import util.TimeUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * coroutineScope runs every download, extraction and pre-download, and configureDownloader runs in
 * init, so g_2 is set up before any download can start.
 */
class DownloadManager(
    private val context: Context,
    private val storageManager: StorageManager,
    internal val logger: FriendType,
    private val coroutineScope: CoroutineScope
) {


    /**
     * The download id stays null until the launched coroutine sets it after startDownload returns,
     * and shutdown passes it to g_2.a only when it is set.
     */
    @Keep
    data class DownloadJob(
        val taskId: String,
        val job: Job,
        val status: MutableStateFlow<DownloadStatus?>,
        var downloadId: Int? = null
    )

    /**
     * Keyed by task id; an entry here makes downloadGame return the existing flow instead of
     * starting a second download.
     */
    private val activeJobs = ConcurrentHashMap<String, DownloadJob>()
    private val downloadIdsByTask = ConcurrentHashMap<Int, String>()
    /**
     * Holds one task id per game id, so starting another version of the same game overwrites the
     * entry.
     */
    private val taskIdsByGame = ConcurrentHashMap<String, String>()

    init {
        configureDownloader()
    }

    companion object {
        /**
         * Hashes the game id and version path joined by an underscore, then takes the absolute
         * value as a Long; for example, gameId g1 and versionPath v2 hash the string g1_v2.
         */
        fun packageKey(pkg: GamePackage): Long =
            Math.abs((pkg.gameId + "_" + pkg.versionPath).hashCode()).toLong()

        /**
         * Equal game id and version path always give an equal id, for example task_g1_v2, which is
         * how downloadGame detects a repeated request.
         */
        fun taskIdFor(pkg: GamePackage): String =
            "task_${pkg.gameId}_${pkg.versionPath}"

        /**
         * A missing or non-directory source copies nothing; existing files are overwritten, and a
         * file that fails to copy is skipped without stopping the rest.
         */
        private fun copyDirectory(source: File, destination: File) {
            if (!source.exists() || !source.isDirectory) return
            if (!destination.exists()) {
                destination.mkdirs()
            }

            source.listFiles()?.forEach { child ->
                val target = File(destination, child.name)
                if (child.isDirectory) {
                    copyDirectory(child, target)
                } else {
                    runCatching {
                        child.copyTo(target, true)
                    }
                }
            }
        }
    }

    /**
     * Builds a configuration through h_2's builder chain and passes it, with the context, to
     * g_2.d.
     */
    private fun configureDownloader() {
        val config = h_2.f()
            .c(true)
            .d(600_000)
            .b(60_000)
            .a()
        g_2.d(context, config)
    }

    /**
     * The returned read-only flow starts at null and becomes PENDING once the launched coroutine
     * runs; source is carried into the status and into the install analytics event.
     */
    fun downloadGame(
        gamePackage: GamePackage,
        source: String = "default"
    ): Flow<DownloadStatus?> {
        val taskId = taskIdFor(gamePackage)

        activeJobs[taskId]?.let { existing ->
            logger.info("DownloadManager", "Game ${gamePackage.gameId} is already downloading, returning existing flow")
            return existing.status.asStateFlow()
        }

        val statusFlow = MutableStateFlow<DownloadStatus?>(null)
        // For example, gameId g1, versionPath v2 and versionCode 7 give g1-v2_7.zip.
        val fileName = "${gamePackage.gameId}-${gamePackage.versionPath}_${gamePackage.versionCode}.zip"
        val filePath = storageManager.createDownloadFile(fileName)
        // The download goes into the created file's parent directory, or the cache directory when
        // the path has no parent.
        val targetDirectory = filePath.parent ?: context.cacheDir.absolutePath

        // Another installed version marks this as an update, which allows a patch here and makes
        // extractAndInstall remove old versions later.
        val isUpdate = storageManager.hasOtherVersions(gamePackage)
        if (isUpdate) {
            logger.info(
                "DownloadManager",
                "Detected update download for game ${gamePackage.gameId} to version ${gamePackage.versionName} (${gamePackage.versionCode})"
            )
        }

        val patchInfo = if (isUpdate) {
            storageManager.findInstalledPatch(gamePackage)
        } else {
            null
        }

        // With a patch, its URL replaces the full package URL, and its base directory is stored in
        // the status so that extraction can seed from it.
        val requestUrl = patchInfo?.patchDownLoadUrl ?: gamePackage.downloadUrl

        if (patchInfo != null) {
            logger.info(
                "DownloadManager",
                "use patch update for game ${gamePackage.gameId} base on version ${patchInfo.patchTag}"
            )
        }

        val status = DownloadStatus(
            id = taskId,
            url = requestUrl,
            fileName = fileName,
            filePath = filePath.absolutePath,
            state = DownloadStatus.State.PENDING,
            isUpdate = isUpdate,
            startTime = System.currentTimeMillis(),
            source = source,
            patchBaseLineDir = patchInfo?.patchBaseDirectory
        )

        // The task's whole lifecycle runs here: start the download, record its ids, wait for a
        // terminal state, then install or report, and finally drop the map entries.
        val job = coroutineScope.launch {
            statusFlow.value = status

            val downloadId = startDownload(requestUrl, targetDirectory, fileName, statusFlow)
            // The job entry is registered after launch, so wait briefly for it
            waitForActiveTask(taskId)?.downloadId = downloadId
            // Maps the download id back to this task until the task ends.
            downloadIdsByTask[downloadId] = taskId

            // Suspends until a listener publishes DOWNLOAD_COMPLETED, EXCEPTION, FAILED or
            // CANCELLED.
            val result = awaitDownloadResult(statusFlow)
            if (result?.state == DownloadStatus.State.DOWNLOAD_COMPLETED) {
                extractAndInstall(
                    filePath,
                    gamePackage,
                    ProgressListener(this@DownloadManager, statusFlow),
                    result
                )
            } else if (result != null) {
                // The diagnostic runs as a child coroutine, so the cleanup below does not wait for
                // it.
                launch { UrlReportCoroutine(result, gamePackage).run() }
            }

            // A failed extraction also reaches this cleanup, because extractAndInstall catches its
            // own errors, so a later call can start the same task again.
            activeJobs.remove(taskId)
            downloadIdsByTask.remove(downloadId)
            taskIdsByGame.remove(gamePackage.gameId)
        }

        // Registered only after launch, so the coroutine may already be running, which is why it
        // polls for this entry with waitForActiveTask.
        activeJobs[taskId] = DownloadJob(taskId, job, statusFlow)
        taskIdsByGame[gamePackage.gameId] = taskId

        return statusFlow.asStateFlow()
    }

    /**
     * Returns true only after the flow reports EXTRACT_COMPLETED; an exception is logged and
     * turned into false.
     */
    suspend fun downloadAndInstallGameSync(
        gamePackage: GamePackage,
        source: String
    ): Boolean {
        try {
            // The Ref lets the collecting coroutine pass the outcome back to this function.
            val completed = Ref.BooleanRef()
            val statusFlow = downloadGame(gamePackage, source)

            val job = coroutineScope.launch {
                statusFlow.collect {
                    if (it?.state == DownloadStatus.State.EXTRACT_COMPLETED) {
                        completed.element = true
                        // A StateFlow never completes, so cancelling the collector's own coroutine
                        // is what ends collect and lets join return.
                        coroutineContext.cancel()
                    }
                }
            }
            job.join()
            return completed.element
        } catch (t: Exception) {
            logger.error("DownloadManager", "Download and install failed", t)
            return false
        }
    }

    /**
     * Publishes EXTRACTING, replaces the game directory, seeds it from the patch base, unzips into
     * it, and marks EXTRACT_COMPLETED; any exception becomes EXTRACT_FAILED instead of
     * propagating.
     */
    private suspend fun extractAndInstall(
        file: File,
        gamePackage: GamePackage,
        progressListener: (DownloadStatus) -> Unit,
        status: DownloadStatus
    ) {
        try {
            val startTime = System.currentTimeMillis()
            progressListener(status.copy(state = DownloadStatus.State.EXTRACTING))
            val directory = storageManager.getGameDirectory2(gamePackage)
            // Deleting first keeps files from an earlier install out of the new tree.
            if (directory.exists()) {
                logger.info("DownloadManager", "Deleting existing game directory: ${directory.absolutePath}")
                directory.deleteRecursively()
            }

            // The patch base is copied before unzipping, so the archive is extracted on top of it.
            status.patchBaseLineDir?.let { patchSource ->
                copyDirectory(patchSource, directory)
            }

            storageManager.extractZip(file, directory) { progress ->
                progressListener(status.copy(state = DownloadStatus.State.EXTRACTING, progress = progress))
            }

            storageManager.acquireLock(gamePackage)
            if (status.isUpdate) {
                logger.info("DownloadManager", "This was an update download. Cleaning up old versions.")
                // cleanDirectory returns the number of old versions it removed, which is logged.
                val removed = storageManager.cleanDirectory(gamePackage)
                logger.info("DownloadManager", "Deleted $removed old version(s) of game ${gamePackage.gameId}")
            }
            // downloadAndInstallGameSync waits for this state.
            progressListener(status.copy(state = DownloadStatus.State.EXTRACT_COMPLETED))

            TrackerUploader.getInstance()?.track(
                TrackEvent.GameInstalled(
                    status.isUpdate,
                    status.patchBaseLineDir != null,
                    TimeUtils.toIntDuration(System.currentTimeMillis() - startTime),
                    gamePackage.gameId,
                    gamePackage.versionName,
                    status.source
                )
            )

            logger.info(
                "DownloadManager",
                "Game extraction completed. Total download and install duration: ${status.downloadDurationText}"
            )
            // The zip is deleted only on success; after a failed extraction it stays on disk.
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            logger.error("DownloadManager", "Extraction failed", e)
            progressListener(status.copy(state = DownloadStatus.State.EXTRACT_FAILED))
        }
    }

    /**
     * Installs games one at a time in a single background coroutine and skips those already
     * installed; an exception for one game is logged and the loop moves on.
     */
    fun preDownloadGames(gamePackages: List<GamePackage>) {
        if (gamePackages.isEmpty()) {
            logger.debug("DownloadManager", "No games to pre-download")
            return
        }
        coroutineScope.launch {
            logger.info("DownloadManager", "Starting pre-download for ${gamePackages.size} games")
            storageManager.requireStorage()
            gamePackages.forEach { gamePackage ->
                try {
                    val isInstalled = storageManager.isGameInstalled(gamePackage)
                    if (isInstalled) {
                        logger.debug("DownloadManager", "Game ${gamePackage.gameId} already installed, skipping pre-download")
                        return@forEach
                    }
                    logger.info("DownloadManager", "Pre-downloading game ${gamePackage.gameId}")
                    // Suspends until this game is installed, so the next game starts only after
                    // this one is done.
                    val success = downloadAndInstallGameSync(gamePackage, "preDownload")
                    logger.info(
                        "DownloadManager",
                        "Pre-download of game ${gamePackage.gameId} ${if (success) "succeeded" else "failed"}"
                    )
                } catch (e: Exception) {
                    logger.error("DownloadManager", "Error pre-downloading game ${gamePackage.gameId}", e)
                }
            }
            logger.info("DownloadManager", "Pre-download process completed")
        }
    }

    /**
     * Polls every 20 ms until the entry appears or timeoutMillis passes; the default 200 ms allows
     * about ten checks before it returns null.
     */
    suspend fun waitForActiveTask(
        taskId: String,
        timeoutMillis: Long = 200L
    ): DownloadJob? {
        val startTime = System.currentTimeMillis()
        while (System.currentTimeMillis() - startTime < timeoutMillis) {
            val job = activeJobs[taskId]
            if (job != null) return job
            delay(20)
        }
        return null
    }

    /**
     * Cancelled jobs skip their own map cleanup, so the maps are cleared here after every job has
     * been cancelled.
     */
    fun shutdown() {
        logger.info("DownloadManager", "Shutting down DownloadManager")
        activeJobs.forEach { (_, jobInfo) ->
            jobInfo.job.cancel()
            jobInfo.downloadId?.let { g_2.a(it) }
        }
        activeJobs.clear()
        downloadIdsByTask.clear()
        taskIdsByGame.clear()
    }

    // Suspends until the download reaches a final state
    private suspend fun awaitDownloadResult(statusFlow: MutableStateFlow<DownloadStatus?>): DownloadStatus? =
        statusFlow.asStateFlow()
            .filter { status ->
                when (status?.state) {
                    // The extraction states are left out because they come only after this wait
                    // ends.
                    DownloadStatus.State.DOWNLOAD_COMPLETED,
                    DownloadStatus.State.EXCEPTION,
                    DownloadStatus.State.FAILED,
                    DownloadStatus.State.CANCELLED -> true
                    else -> false
                }
            }
            .first()

    // Starts the download and resumes with its download id
    private suspend fun startDownload(
        url: String,
        dirPath: String,
        fileName: String,
        statusFlow: MutableStateFlow<DownloadStatus?>
    ): Int = suspendCancellableCoroutine { continuation ->
        val lastProgressTime = Ref.LongRef()
        // The two Refs are shared with DownloadProgressListener as its speed window's start time
        // and start byte count.
        val startTime = Ref.LongRef()
        startTime.element = System.currentTimeMillis()
        // Attaches start, pause, cancel, progress and completion listeners, each writing into
        // statusFlow, and the chain yields the download id.
        val downloadId = g_2.c(url, dirPath, fileName).a()
            .I(DownloadStartListener(this@DownloadManager, url, statusFlow))
            .G(DownloadPauseListener(this@DownloadManager, url, statusFlow))
            .F(DownloadCancelListener(this@DownloadManager, url, statusFlow))
            .H(DownloadProgressListener(statusFlow, startTime, lastProgressTime))
            .N(DownloadCompletionListener(this@DownloadManager, url, statusFlow, dirPath, fileName))
        // Resumes at once with the id, so startDownload returns when the download starts, and its
        // completion arrives later through statusFlow.
        continuation.resume(downloadId)
        continuation.invokeOnCancellation(DownloadCancellationHandler(this@DownloadManager, url, downloadId))
    }
}
