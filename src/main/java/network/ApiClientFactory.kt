package network

import apiclient.ApiClientBuilder
import app.auth.DeviceTokenInterceptor
import app.network.CommonHeaderInterceptor
import network.auth.HeaderParamSource
import network.config.NetworkConfig
import network.core.NetworkManager
import network.interceptor.RequestProcessor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the API client's settings (base URL and headers, set once by the app's setup through
 * initialize) and the OkHttp clients and Retrofit instances built from them. The FULL client adds
 * the common headers, runs every request through the request interceptors and re-sends a refused one with a refreshed token
 * (ApiClient.authService); this object is the source those read.
 */
object ApiClientFactory : HeaderParamSource {

    val instance get() = this

    @Volatile
    private var builder: ApiClientBuilder? = null

    private val clients = ConcurrentHashMap<ApiClient.ClientType, OkHttpClient>()
    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    /** The configured base URL, null until initialized. */
    val baseUrl: String? get() = builder?.baseUrl

    @JvmStatic
    fun isInitialized(): Boolean = builder != null

    /** Takes the settings that init writes into a fresh builder; clients built before are dropped. */
    @JvmStatic
    fun initialize(init: (ApiClientBuilder) -> Unit) {
        val settings = ApiClientBuilder().also(init)
        clients.clear()
        retrofits.clear()
        builder = settings
    }

    @JvmStatic
    fun create(init: (ApiClientBuilder) -> Unit) = initialize(init)

    @JvmStatic
    fun <T> create(service: Class<T>): T = ApiClient.create(service)

    /** Forgets the settings and the built clients, as after a logout. */
    @JvmStatic
    fun release() {
        builder = null
        clients.clear()
        retrofits.clear()
    }

    override val config: NetworkConfig get() = NetworkManager.config

    override val authorization: String get() = ApiClient.authService.currentToken()

    override val authService: OkHttpClient get() = httpClient(ApiClient.ClientType.BASIC)

    override val requestProcessor = RequestProcessor(listOf(DeviceTokenInterceptor()))

    internal fun httpClient(type: ApiClient.ClientType): OkHttpClient = clients.getOrPut(type) {
        val headers = if (type == ApiClient.ClientType.FULL) (builder?.headers ?: ApiClient.defaults.headers) else emptyMap()
        OkHttpClient.Builder().dispatcher(NetworkManager.dispatcher.newDispatcher()).apply {
            if (headers.isNotEmpty()) {
                addInterceptor { chain ->
                    val request = chain.request()
                    val withHeaders = request.newBuilder()
                    headers.forEach { (name, value) -> if (request.header(name) == null) withHeaders.header(name, value) }
                    chain.proceed(withHeaders.build())
                }
            }
            // The app's own stack joins once its start has made the configured client FULL.
            if (type == ApiClient.ClientType.FULL && config.clientType == ApiClient.ClientType.FULL) {
                if (config.features.globalHeaders.enabled) addInterceptor(CommonHeaderInterceptor(this@ApiClientFactory))
                addInterceptor(CallObservers)
                addInterceptor(requestProcessor)
                authenticator(ApiClient.authService)
            }
        }.build()
    }

    internal fun retrofit(baseUrl: String, type: ApiClient.ClientType): Retrofit =
        retrofits.getOrPut("$type $baseUrl") { ApiClient.newRetrofit(baseUrl, httpClient(type)) }
}
