/*
 * Acts as a singleton download manager: it turns DownloadRequest objects into c_2 tasks, starts
 * each batch with one shared listener, and passes every engine event to the caller's
 * DownloadCallBack as a fresh mq.DownloadTask snapshot. init stores a weak context and the config,
 * merges the resource-type folders into downloadResTypeMap, and installs the dispatcher and
 * speed-limited connection factory once, guarded by the initialized flag. Before any task is
 * built, free space on the data partition is checked; low space, non-http URLs and unresolvable
 * folders are reported through onTaskFailed instead of being started. URLs of the higher priority
 * types are held in the factory's priority set until their task completes or fails, and start,
 * completion and failure are sent to the config's tracker.
 */
package download

import Nk.c_2
import Nk.e_2
import Nk.g_2
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import network.NetworkUtils
import mq.DownloadCallBack
import mq.DownloadDebug
import mq.DownloadLogs
import mq.DownloadManager
import mq.DownloadRequest
import mq.DownloadType
import mq.DownloadTypePath
import oq.DownloadConfig
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID

internal object DownloadController : DownloadManager {

    /**
     * Makes initInstance run its setup only once; nothing resets it, so a later init with a
     * different config does not rebuild the dispatcher or recompute the speed limit.
     */
    private var initialized = false
    private val TAG = DownloadController::class.java.simpleName
    /**
     * Maps a resource type to a folder path. registerDownloadTypePath fills it,
     * getDownloadResTypeMap exposes it as a live mutable map, and getDownloadParentFile reads it
     * only when a request gives no parent folder.
     */
    private val downloadResTypeMap = mutableMapOf<String, String>()
    /**
     * Null until init. While it is null, the storage check uses 200 MB, the off-Wi-Fi speed uses
     * 1024, and no tracking events are sent.
     */
    private var config: DownloadConfig? = null
    /**
     * Held weakly so the singleton does not keep a Context alive. Once it is collected, getContext
     * returns null, the start methods skip initInstance, and tracking passes null to
     * NetworkUtils.networkType.
     */
    private var contextRef: WeakReference<Context>? = null

    override fun startTask(downloadData: DownloadRequest, downloadCallBack: DownloadCallBack) {
        DownloadLogs.logger()
            .logVerbose(TAG, "startTask :: downloadData = $downloadData")
        val context = getContext()
        if (null != context) {
            initInstance(context)
        }
        // A one-element list sends the single request through the same storage check, validation
        // and listener as a batch. startTasks calls initInstance again, and the flag makes that
        // second call a no-op.
        val downloadDataList = ArrayList<DownloadRequest>()
        downloadDataList.add(downloadData)
        startTasks(downloadDataList, downloadCallBack)
    }

    /**
     * 并发下载
     * */
    override fun configMaxDownloadCount(taskRunCount: Int) {
        DownloadLogs.logger()
            .logVerbose(TAG, "configMaxDownloadCount :: taskRunCount = $taskRunCount")
        // Only forwards to the dispatcher's static setter; its effect on tasks already running is
        // decided there.
        PriorityDownloadDispatcher.setMaxRunningCount(taskRunCount)
    }

    /**
     * The cast expects the PriorityDownloadDispatcher installed by initInstance and throws if
     * another dispatcher type is in place; pause and resume rely on the same cast.
     */
    override fun isDispatching() =
        (e_2.l().e() as PriorityDownloadDispatcher).isDispatching()

    /**
     * 开始下载任务
     *
     * @param downloadDataList   需要下载的下载列表
     * @param downloadCallBack   下载监听器
     */
    override fun startTasks(
        downloadDataList: List<DownloadRequest>,
        downloadCallBack: DownloadCallBack
    ) {
        val context = getContext()
        if (null != context) {
            initInstance(context)
        }
        // When space is short, no task is created at all and every request in the list gets
        // onTaskFailed.
        if (checkLocalStorageMemory()) {
            DownloadLogs.logger().logDebug(
                TAG, "startTasks :: startTasks, count = ${downloadDataList.size}"
            )
            // Invalid requests are reported and dropped here, so the array given to c_2.q holds
            // only valid ones and may be empty.
            val downloadTasks = createDownloadTasks(downloadDataList, downloadCallBack)
            // One anonymous listener serves the whole batch. Each override builds its snapshot
            // from the same seven task getters, so any change to that mapping must be repeated in
            // every override.
            c_2.q(
                downloadTasks.toTypedArray(),
                object : DownloadListener() {
                    override fun onConnected(
                        task: c_2,
                        blockIndex: Int,
                        responseCode: Int,
                        responseHeaderFields: Map<String, List<String>>
                    ) {
                        // The superclass handler runs, but any exception it throws is swallowed so
                        // it cannot reach the code that invoked the listener.
                        try {
                            super.onConnected(task, blockIndex, responseCode, responseHeaderFields)
                        } catch (_: Exception) {
                        }
                    }

                    // The error cause is only forwarded. Tracking and removal of the priority URL
                    // happen only in onTaskCompleted and onTaskFailed.
                    override fun onTaskError(task: c_2, cause: Qk.b_2) {
                        downloadCallBack.onTaskError(
                            mq.DownloadTask(
                                task.c(),
                                task.f(),
                                task.d(),
                                task.r(),
                                task.b(),
                                g_2.a(task).name,
                                task.J()
                            ), cause
                        )
                    }

                    override fun onProgress(task: c_2, current: Long, total: Long) {
                        downloadCallBack.onProgress(
                            mq.DownloadTask(
                                task.c(),
                                task.f(),
                                task.d(),
                                task.r(),
                                task.b(),
                                g_2.a(task).name,
                                task.J()
                            ), current, total
                        )
                    }

                    override fun onBlockProgress(
                        task: c_2,
                        blockIndex: Int,
                        currentBlockOffset: Long,
                        blockLength: Long
                    ) {
                        downloadCallBack.onBlockProgress(
                            mq.DownloadTask(
                                task.c(),
                                task.f(),
                                task.d(),
                                task.r(),
                                task.b(),
                                g_2.a(task).name,
                                task.J()
                            ),
                            blockIndex, currentBlockOffset, blockLength
                        )
                    }

                    override fun onRetryProgress(
                        task: c_2,
                        retryCount: Int,
                        location: Long
                    ) {
                        // As in onConnected, exceptions from the superclass retry handler are
                        // swallowed.
                        try {
                            super.onRetryProgress(task, retryCount, location)
                        } catch (_: Exception) {
                        }
                    }

                    override fun onInfoError(
                        task: c_2,
                        info: Pk.c_2,
                        cause: Qk.b_2
                    ) {
                        // Exceptions from the superclass info-error handler are swallowed the same
                        // way.
                        try {
                            super.onInfoError(task, info, cause)
                        } catch (_: Exception) {
                        }
                    }

                    override fun onTaskCanceled(task: c_2) {
                        downloadCallBack.onTaskCanceled(
                            mq.DownloadTask(
                                task.c(),
                                task.f(),
                                task.d(),
                                task.r(),
                                task.b(),
                                g_2.a(task).name,
                                task.J()
                            )
                        )
                    }

                    override fun onTaskCompleted(task: c_2) {
                        DownloadLogs.logger().logTrace(TAG, "startTasks :: DownloadListener5.completed :: task = ${task}")
                        // Only the completed snapshot carries an eighth value. It is true when the
                        // value stored under key 1024 on the task equals the string busy, and
                        // false for anything else.
                        downloadCallBack.onTaskCompleted(
                            mq.DownloadTask(
                                task.c(),
                                task.f(),
                                task.d(),
                                task.r(),
                                task.b(),
                                g_2.a(task).name,
                                task.J(),
                                task.K(1024) == "busy"
                            )
                        )
                        // Tracking and priority removal run after the caller's callback, so an
                        // exception thrown by onTaskCompleted skips both. Removing a URL that was
                        // never added, because its type was below APP_LOAD_RES, only returns
                        // false.
                        trackDownloadTask(task, "completed")
                        // 移除高优先级
                        removeAppLoadPriorityUrl(task.f())
                    }

                    override fun onTaskFailed(task: c_2, e: Exception) {
                        DownloadLogs.logger().logException(TAG, e, "startTasks :: DownloadListener5.error :: task = ${task}")
                        downloadCallBack.onTaskFailed(
                            mq.DownloadTask(
                                task.c(),
                                task.f(),
                                task.d(),
                                task.r(),
                                task.b(),
                                g_2.a(task).name,
                                task.J()
                            ), e
                        )
                        // The order matches completion: log, caller callback, tracking with the
                        // exception message as the error, then removal of the priority URL.
                        trackDownloadTask(task, "error", e)
                        // 移除高优先级
                        removeAppLoadPriorityUrl(task.f())
                    }

                    override fun onTaskStart(task: c_2) {
                        downloadCallBack.onTaskStart(
                            mq.DownloadTask(
                                task.c(),
                                task.f(),
                                task.d(),
                                task.r(),
                                task.b(),
                                g_2.a(task).name,
                                task.J()
                            )
                        )
                        // trackDownloadTask reads the uuid, type and source that
                        // createDownloadTask stored under keys 1, 2 and 3.
                        trackDownloadTask(task, "start")
                    }

                    override fun onTaskWarn(task: c_2, cause: Qk.a_2) {
                        // Warnings are logged and forwarded but not tracked.
                        DownloadLogs.logger().logWarn(TAG, "startTasks :: DownloadListener5.warn :: task=$task, cause=$cause)")
                        downloadCallBack.onTaskWarn(
                            mq.DownloadTask(
                                task.c(),
                                task.f(),
                                task.d(),
                                task.r(),
                                task.b(),
                                g_2.a(task).name,
                                task.J()
                            )
                        )
                    }

                })
        } else {
            DownloadLogs.logger().logInfo(
                TAG,
                "startTasks :: no enough space, require at least ${config?.minMemorySize()?:0}mb"
            )
            // Each request fails with id -1, the status NO_STORAGE_MEMORY, and its own url,
            // folder, filename and tag. Resolving the folder here can also send a
            // download_error_url event when no folder is found.
            for (x in downloadDataList) {
                downloadCallBack.onTaskFailed(
                    mq.DownloadTask(
                        -1,
                        x.url(),
                        File(getDownloadParentFile(x)),
                        null,
                        x.filename(),
                        "NO_STORAGE_MEMORY",
                        x.tag()
                    ), Exception("local no enough storage memory")
                )
            }
        }
    }

    /**
     * 相同塔内游戏、头像、背景等优先级内排序
     * */
    fun addAppLoadPriorityUrl(url: String) {
        // The factory is cast to the DownloadSpeedLimitConnection.Factory set up by initInstance.
        // Any exception, including a failed cast, is logged and swallowed so that task creation
        // continues.
        try {
            val result = (e_2.l()
                .c() as DownloadSpeedLimitConnection.Factory).priorityUrls().add(url)
            // Logs only when add reports that the collection changed.
            if (result) {
                DownloadLogs.logger()
                    .logVerbose(TAG, "addAppLoadPriorityUrl :: result = $result, url = $url")
            }
        } catch (e: Exception) {
            DownloadLogs.logger()
                .logException(TAG, e, "addAppLoadPriorityUrl :: exp, url = $url")
        }
    }

    private fun isValidTask(downloadData: DownloadRequest): Boolean {
        val isHttpUrl = downloadData.url().startsWith("http:", ignoreCase = true) ||
                downloadData.url().startsWith("https:", ignoreCase = true)
        // Resolving the folder sends a download_error_url event when the result is empty. An
        // invalid request is resolved again for its failure report, so it produces two such
        // events.
        val hasParentFile = getDownloadParentFile(downloadData).isNotEmpty()
        return isHttpUrl && hasParentFile
    }

    /**
     * 检查本地存储内存
     */
    private fun checkLocalStorageMemory(): Boolean {
        // The minimum is given in decimal megabytes. The default of 200 becomes 200,000,000 bytes,
        // and a request is allowed when the free bytes are at least that.
        val min = config?.minMemorySize() ?: 200L
        val minMemorySize = min * 1000 * 1000
        val availableMemorySize = getAvailableMemorySize()
        val isAllowDownload = availableMemorySize >= minMemorySize
        // The GB figure divides by 1000 three times, so 1,500,000,000 free bytes logs as 1.5GB.
        DownloadLogs.logger().logVerbose(
            TAG,
            "checkLocalStorageMemory :: isAllowDownload = $isAllowDownload, availableMemorySize=$availableMemorySize(${(availableMemorySize / 1000f) / 1000 / 1000}GB), minMemorySize=$minMemorySize"
        )
        // A tracking event is sent only when the download is refused.
        if(!isAllowDownload) {
            trackLowMemory(availableMemorySize, minMemorySize)
        }
        return isAllowDownload
    }

    /**
     * 创建下载任务
     *
     * @param downloadRequest 单条下载数据
     * @return DownloadTask
     */
    private fun createDownloadTask(downloadRequest: DownloadRequest): c_2 {
        DownloadLogs.logger().logVerbose(TAG, "createDownloadTask :: downloadData=$downloadRequest")
        val parentFile = getDownloadParentFile(downloadRequest)
        val parentFile2 = File(parentFile)
        // The result of mkdirs is not checked, so the task is built even if the folder could not
        // be created.
        if (!parentFile2.exists()) {
            parentFile2.mkdirs()
        }
        // url 分发
        if (downloadRequest.downloadType().value() >= DownloadType.APP_LOAD_RES.value()) {
            addAppLoadPriorityUrl(downloadRequest.url())
        }
        val downloadUrl = downloadRequest.url()
        val filename = downloadRequest.filename()
        val downloadType = downloadRequest.downloadType()
        val downloadTag = downloadRequest.tag()
        // The builder receives the URL, folder and filename, then a flag that is true when the
        // filename is empty, the type's numeric value, and the connection count (1 when it is
        // null).
        val downloadTaskBuilder = c_2.a_2(downloadUrl, parentFile, filename)
        if (!TextUtils.isEmpty(filename)) {
            downloadTaskBuilder.d(filename)
        }
        // The value passed to f is true only when passIfAlreadyCompleted is explicitly false. Both
        // true and null give false.
        downloadTaskBuilder.e(TextUtils.isEmpty(filename))
            .g(downloadType.value()).c(
                downloadRequest.connectionCount()?:1
            )
            .f(downloadRequest.passIfAlreadyCompleted() == false)
            .b(false)
        val downloadTask = downloadTaskBuilder.a()
        // A tag is attached only when the request has one.
        if (null != downloadTag) {
            downloadTask.V(downloadTag)
        }
        /**
         * 增加 uuid + resType
         * */
        downloadTask.o(1, UUID.randomUUID().toString())
        downloadTask.o(2, downloadRequest.resType())
        downloadTask.o(3, downloadRequest.source())
        return downloadTask
    }

    /**
     * 创建下载列表
     *
     * @param downloadDataList 下载列表
     * @return ArrayList<DownloadTask>
     */
    private fun createDownloadTasks(
        downloadDataList: List<DownloadRequest>,
        downloadCallBack: DownloadCallBack
    ): ArrayList<c_2> {
        // Tasks keep the order of their requests, and invalid requests are skipped.
        val downloadTasks = ArrayList<c_2>()
        for (downloadData in downloadDataList) {
            if (isValidTask(downloadData)) {
                downloadTasks.add(createDownloadTask(downloadData))
            } else {
                // An invalid request is reported with id -1 and only its url and folder; the other
                // fields are null, and the folder may be an empty path.
                downloadCallBack.onTaskFailed(
                    mq.DownloadTask(
                        -1,
                        downloadData.url(),
                        File(getDownloadParentFile(downloadData)),
                        null,
                        null,
                        null,
                        null
                    ),
                    Exception("url is not complete.")
                )
            }
        }
        return downloadTasks
    }

    /**
     * 获取可用的内存大小
     */
    private fun getAvailableMemorySize(): Long {
        // Free bytes equal available blocks times block size. For example, 50,000 blocks of 4096
        // bytes give 204,800,000 bytes, just above the 200 MB default. Any exception returns
        // Long.MAX_VALUE, which lets the storage check pass.
        return try {
            val dataPath = Environment.getDataDirectory().path
            val stat = StatFs(dataPath)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            availableBlocks * blockSize
        } catch (e: Exception) {
            Long.MAX_VALUE
        }
    }

    /**
     * @return 上下文
     */
    private fun getContext() = contextRef?.get()

    /**
     * 获取下载文件夹地址
     *
     * @param downloadData 下载列表
     * @return 下载文件夹地址
     */
    private fun getDownloadParentFile(downloadData: DownloadRequest): String {
        // A request's own parentFile wins. The type map is used only when that is null or empty,
        // for example when a request has no parentFile and its resType was registered with a path.
        var parentFile = downloadData.parentFile()?.absolutePath ?: ""
        if (parentFile.isEmpty()) {
            // 从已注册的类型-路径映射中获取
            if (downloadResTypeMap.containsKey(downloadData.resType())) {
                DownloadLogs.logger().logVerbose(
                    TAG,
                    "getDownloadParentFile :: get value from downloadResType map path, key=${downloadData.resType()}"
                )
                parentFile = downloadResTypeMap[downloadData.resType()] ?: ""
            }
        }
        // ✅ 最终校验
        if (parentFile.isEmpty()) {
            // Every call that ends with an empty path sends its own tracking event.
            trackDownloadErrorUrl(downloadData)
        }
        return parentFile
    }

    /**
     * @return 下载文件夹为全局配置时的映射表
     */
    override fun getDownloadResTypeMap(): MutableMap<String, String> = downloadResTypeMap

    /**
     * 暂停所有任务
     */
    override fun pause() {
        DownloadLogs.logger().logDebug(TAG, "pause()")
        (e_2.l().e() as PriorityDownloadDispatcher).pause()
    }

    /**
     * 下载库初始化
     *
     * @param context 上下文
     * @param config 参数
     */
    override fun init(
        context: Context,
        config: DownloadConfig,
    ) {
        DownloadLogs.logger().logInfo(TAG, "init()")
        // Each init replaces contextRef and config and merges new type paths, but initInstance
        // does its work only on the first call.
        this.contextRef = WeakReference(context)
        this.config = config
        registerDownloadTypePath(config.typePaths())
        initInstance(context)
    }

    private fun initInstance(context: Context) {
        if (initialized) {
            return
        }
        val downloadDispatcher = PriorityDownloadDispatcher()
        // The network type is sampled once, when setup runs. Wi-Fi gives -1; otherwise the
        // config's maxSpeed is used, or 1024 without a config. Later network changes do not change
        // the limit.
        val maxSpeed = if (NetworkUtils.isWifi(context)) {
            -1
        } else {
            config?.maxSpeed() ?: 1024
        }
        DownloadLogs.logger().logInfo(TAG, "initInstance :: maxSpeed=$maxSpeed, limitSpeed=${config?.maxSpeed()}")
        val connectionFactory = DownloadSpeedLimitConnection.Factory()
        // 下载并行数
        connectionFactory.setup(context, maxSpeed / downloadDispatcher.parallelCount)
        val builder = e_2.a_2(context)
            .c(downloadDispatcher)/* 下载并发线程数 */
            .b(connectionFactory) /* 下载限速 */
        // The engine is built with the dispatcher and factory created above. The casts in pause,
        // resume, isDispatching and the priority URL methods expect these two types.
        val okDownload = builder.a()
        e_2.k(okDownload)
        initialized = true
        // 开启 OkDownload 内置日志，输出下载请求、连接、进度等内部信息
        Ok.c_2.y(object : Ok.c_2.c_3 {
            override fun d(tag: String?, msg: String?) {
                if (DownloadDebug.isLogEnabled()) {
                    DownloadLogs.logger().logDebug("$TAG-SdkLog/$tag", msg)
                }
            }

            override fun w(tag: String?, msg: String?) {
                if (DownloadDebug.isLogEnabled()) {
                    DownloadLogs.logger().logWarn("$TAG-SdkLog/$tag", msg)
                }
            }
        })
    }

    /**
     * 恢复下载
     */
    override fun resume() {
        DownloadLogs.logger().logDebug(TAG, "resume()")
        (e_2.l().e() as PriorityDownloadDispatcher).resume()
    }

    /**
     * 注册业务类型-路径映射
     *
     * @param typePathList 业务类型路径映射列表
     */
    override fun registerDownloadTypePath(typePathList: List<DownloadTypePath>) {
        // Each type's path overwrites any earlier one for the same type; an empty list changes
        // nothing.
        for (downloadTypePath in typePathList) {
            DownloadLogs.logger().logInfo(
                TAG,
                "registerDownloadTypePath(downloadType=${downloadTypePath.type()}, downloadPath=${downloadTypePath.path()})"
            )
            downloadResTypeMap[downloadTypePath.type()] = downloadTypePath.path()
        }
    }

    /**
     * 移除高优先级
     * */
    fun removeAppLoadPriorityUrl(url: String) {
        // Mirrors addAppLoadPriorityUrl. It logs only when remove reports a change, and exceptions
        // are logged and swallowed.
        try {
            val result = (e_2.l()
                .c() as DownloadSpeedLimitConnection.Factory).priorityUrls().remove(url)
            if (result) {
                DownloadLogs.logger()
                    .logVerbose(TAG, "removeAppLoadPriorityUrl :: result = $result, url = $url")
            }
        } catch (e: Exception) {
            DownloadLogs.logger()
                .logException(TAG, e, "removeAppLoadPriorityUrl :: exp, url = $url")
        }
    }

    private fun trackDownloadTask(
        task: c_2,
        status: String,
        e: Exception? = null
    ) {
        // Nothing is sent when config or its tracker is null. The id is sent as a string, and a
        // missing error is sent as an empty string.
        config?.tracker()?.track("/feature/core/download") {
            put("id", task.c().toString())
            put("url", task.f())
            put("network", NetworkUtils.networkType(getContext()).name)
            put("task_status", status)
            // The casts depend on createDownloadTask having stored String values under keys 1, 2
            // and 3.
            put("task_uuid", task.K(1) as String)
            put("error", e?.message ?: "")
            put("type", task.K(2) as String)
            put("source", task.K(3) as String)
        }
        // The trace log is written even when no tracker is present.
        DownloadLogs.logger()
            .logTrace(
                TAG,
                "trackDownloadTask(id=${task.c()},task_status=$status,url=${task.f()}," +
                        "network=${NetworkUtils.networkType(getContext()).name},error=${e?.message ?: ""}," +
                        "task_uuid=${task.K(1)},type=${task.K(2)},source=${task.K(3)})"
            )
    }

    private fun trackDownloadErrorUrl(downloadData: DownloadRequest) {
        // Records the fields of a request whose folder could not be resolved; a missing parentFile
        // or filename is sent as an empty string.
        config?.tracker()?.track("/feature/core/download_error_url") {
            put("url", downloadData.url())
            put("type", downloadData.resType())
            put("source", downloadData.source())
            put("parent_file", downloadData.parentFile()?.absolutePath ?: "")
            put("file_name", downloadData.filename() ?: "")
            put("priority", downloadData.downloadType().name)
        }
    }

    private fun trackLowMemory(availableMemorySize: Long, minMemorySize: Long) {
        // Both sizes are sent in bytes as decimal strings, for example 200000000 for the default
        // minimum.
        config?.tracker()?.track("/feature/core/download/memory") {
            put("min_memory_size", minMemorySize.toString())
            put("available_memory_size", availableMemorySize.toString())
        }
    }
}
