/*
 * Acts as the central singleton of the network stack, holding the active NetworkConfig, a weakly
 * held context, a logger, a request dispatcher and the registered NetworkListener observers.
 * initialize or configure must run first so that getAppContext returns a Context; before that it
 * returns null. Each dispatch method posts to a cached thread pool, where the matching notify
 * method calls every registered listener, so listeners run off the caller's thread and possibly
 * concurrently. When host testing is enabled, initialize schedules a background pass that resolves
 * the test host and records the reachable hosts for each tag.
 */
package network.core

import network.detail.RequestDetail
import network.config.NetworkConfig
import network.error.NetworkError
import network.ApiClient
import network.ApiResponse
import android.content.Context
import app.httpdns.HybridDns
import app.logging2.LoggerFacade
import com.obrovan.base.network.service.auth.TokenState
import network.dispatch.RequestDispatcher
import network.ip.HostCache
import network.ip.IpFilter
import network.NetworkUtils
import okhttp3.Request
import tasks.TaskRunner
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

object NetworkManager {
    val TAG = NetworkManager::class.java.simpleName

    /**
     * The context is held weakly so the manager does not keep it alive; getAppContext returns null
     * once it is collected.
     */
    private var appContext: WeakReference<Context>? = null

    @JvmStatic
    var config = NetworkConfig()
        private set

    val logger = LoggerFacade.createLogger("base:network")

    val dispatcher = RequestDispatcher()

    /**
     * CopyOnWriteArrayList lets notifications iterate on executor threads while addListener runs,
     * without locking.
     */
    private val listeners = CopyOnWriteArrayList<NetworkListener>()

    /**
     * The cached pool reuses idle threads or creates new ones named NetworkExecutor, so dispatched
     * events may run in parallel and finish out of order.
     */
    val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        newThread(runnable)
    }

    private val initialized = AtomicBoolean(false)
    /**
     * For each hostSwitch tag, this keeps only the hosts that IpFilter reports as reachable; it is
     * overwritten on every test pass.
     */
    private val availableHostsByTag = ConcurrentHashMap<String, List<String>>()

    /** The login token (the Authorization value), as the web pages and their bridge are handed it. */
    @JvmStatic
    val baseUrl get() = ApiClient.instance.authService.currentToken()

    /**
     * Initializes the network stack
     *
     */
    @JvmStatic
    fun initialize(context: Context, config: NetworkConfig? = null) {
        // Initialize required components
        this.appContext = WeakReference(context)
        logger.logVerbose(TAG, "initialize :: context = $context")
        // A null config keeps the current one, and the host-test check below reads whichever
        // config is then active.
        config?.let { this.config = it }
        initialized.set(true)
        if (this.config.hostTest.enabled) {
            scheduleHostTest()
        }
    }

    @JvmStatic
    fun configure(context: Context, init: NetworkConfig.() -> Unit) {
        // init runs against the current instance, which initialize then reassigns to itself; a
        // host test is scheduled again if enabled.
        val config = this.config.apply(init)
        initialize(context, config)
    }

    @JvmStatic
    fun fetchTokenState(source: String, init: (TokenState) -> Unit) {
        // The token refresh runs inside a TaskRunner launch, and the result reaches the callback
        // through launchDelayed rather than directly.
        TaskRunner.launch {
            val tokenState = ApiClient.instance.authService.refreshToken(source)
            TaskRunner.launchDelayed {
                init(tokenState)
            }
        }
    }

  @JvmStatic
  fun addListener(listener: NetworkListener) {
      listeners.add(listener)
  }

    @JvmStatic
    fun resetData() {
        // This clears the client, config, host cache and dispatcher, but leaves the listeners and
        // availableHostsByTag untouched.
        logger.logInfo(TAG, "resetData()")
        ApiClient.reset()
        config.reset()
        HostCache.clear()
        dispatcher.clear()
    }

    private fun scheduleHostTest() {
        executor.execute {
            testAvailableHosts()
        }
    }

    private fun testAvailableHosts() {
        Thread.sleep(3000)
        try {
            // Four lookups run (i = 0..3), 100 ms apart, each sent to listeners on this executor
            // thread; any exception, including a null context hitting !!, ends all remaining
            // lookups.
            for (i in 0..3) {
                val theHostName = config.hostTest.host.replace("https://", "")
                val ipList = HybridDns.getOrCreate(getAppContext()!!).lookup(theHostName)
                logger.logVerbose(TAG, "testAvailableHosts :: #$i resolve host = $theHostName, ipList = $ipList")
                notifyIpListChanged(ipList)
                Thread.sleep(100)
            }
        } catch (e: Exception) {
            logger.logException(TAG, e, "testAvailableHosts :: resolve host exp")
        }
        // This is a separate try so that a failed DNS pass above still lets the reachability check
        // run.
        try {
            config.features.hostSwitch.hostList.forEach { (tagKey, tagHostList) ->
                availableHostsByTag[tagKey] = tagHostList.filter { IpFilter.isReachable(getAppContext(), it) }
            }
            logger.logVerbose(TAG, "testAvailableHosts :: availableHostsByTag = $availableHostsByTag")
        } catch (e: Exception) {
            logger.logException(TAG, e, "testAvailableHosts :: exp")
        }
    }

    @JvmStatic
    fun updateConfig(init: NetworkConfig.() -> Unit) {
        config.apply(init)
    }

    /**
     * Unlike the dispatch variants, this and notifyIpListChanged call listeners on the caller's
     * own thread.
     */
    fun notifyHostEvent(hostname: String, ipList: List<InetAddress>,
                        port: Int, type: String, message: String,
                        extras: Map<String, Any?>){
        listeners.forEach {
            it.onHostEvent(hostname, ipList, port, type, message, extras)
        }
    }

    fun notifyIpListChanged(ipList: List<InetAddress>){
        listeners.forEach {
            it.onIpListChanged(ipList)
        }
    }
    public fun dispatchHostEvent(hostname: String,
                                 ipList: List<InetAddress>,
                                 port: Int, type: String, message: String,
                                 extras: Map<String, Any?>) {
        executor.execute {
            notifyHostEvent(hostname, ipList, port, type, message, extras)
        }
    }

    private fun notifyDetail(detail: RequestDetail) {
        listeners.forEach { it.onDetail(detail) }
    }

    fun dispatchDetail(detail: RequestDetail) {
        executor.execute { notifyDetail(detail) }
    }

    private fun notifyTokenRefresh(tokenState: TokenState, source: String) {
        listeners.forEach { it.onTokenRefresh(tokenState, source) }
    }

    fun dispatchTokenRefresh(tokenState: TokenState, source: String) {
        logger.logVerbose(TAG, "dispatchRefreshToken :: tokenState = $tokenState, source = $source")
        executor.execute {
            notifyTokenRefresh(tokenState, source)
        }
    }

    private fun notifyResponse(request: Request?, response: ApiResponse<*>) {
        listeners.forEach {
            it.onResponse(request, response)
        }
    }

    fun dispatchResponse(request: Request?, response: ApiResponse<*>) {
        executor.execute {
            notifyResponse(request = request, response = response)
        }
    }

    private fun notifyError(throwable: Throwable, msg: String, url: URL,
                            isRetry: Boolean, request: Request?) {
        // The error code comes from the throwable's message and current connectivity, not from any
        // HTTP status.
        val errorCode = classifyError(throwable)
        val e = NetworkError(
            code = errorCode,
            message = msg,
            url = url,
            isRetry = isRetry,
            throwable = throwable,
            request = request
        )
        listeners.forEach { it.onError(request, e) }
    }

    fun dispatchError(request: Request?, throwable: Throwable, msg: String, url: URL,
                      isRetry: Boolean) {
        executor.execute {
            notifyError(throwable, msg, url, isRetry, request)
        }
    }

    private fun notifyHostChanged(currentHost: String, newHost: String) {
        listeners.forEach { it.onHostChanged(currentHost, newHost) }
    }

    fun dispatchHostChanged(currentHost: String, newHost: String) {
        executor.execute {
            notifyHostChanged(currentHost, newHost)
        }
    }

    /**
     * Checks run in order: a message containing "timeout" or "time out" gives 0x1001, then no
     * connectivity gives 0x1002, otherwise 0x1000. For example, a "timeout" message while offline
     * still yields 0x1001, and a null message skips to the connectivity check.
     */
    private fun classifyError(e: Throwable): Int = when {
        e.message?.contains("timeout") == true -> 0x1001
        e.message?.contains("time out") == true -> 0x1001
        !NetworkUtils.isConnected(this.getAppContext()) -> 0x1002
        else -> 0x1000
    }

    private fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, "NetworkExecutor")
    }

    @JvmStatic
    fun getAppContext(): Context? {
        return appContext?.get()
    }
}
