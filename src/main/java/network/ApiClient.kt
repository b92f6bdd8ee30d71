package network

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import auth.token.DelegatingTokenAuthenticator
import app.auth2.TokenRefresher
import network.auth.BaseTokenAuthenticator

/**
 * The app's Retrofit client: every API interface is created here, against the base URL that
 * ApiClientFactory was initialized with (or the one a caller names). The system property
 * `api.base.url`, when set, points every base URL at that server instead (the stub server of the
 * start command and the tests); the hosts named in the code stay as they are.
 */
object ApiClient {

    const val BASE_URL_PROPERTY = "api.base.url"

    /** The API host used until ApiClientFactory is initialized with the configured one. */
    const val DEFAULT_BASE_URL = "https://api.intl-host.example/"

    /** BASIC is the plain client; FULL adds the headers the factory was initialized with. */
    enum class ClientType { BASIC, FULL }

    /** The headers every FULL request carries unless the request sets them itself. */
    object Defaults {
        val headers: Map<String, String> = mapOf("Accept" to "application/json")
    }

    val defaults get() = Defaults

    /** The callbacks told of each finished call of the FULL client. */
    val config get() = CallObservers

    /**
     * The FULL client's token authenticator: NetworkManager.config.auth.authenticator when set,
     * else the app's TokenAuthenticator, refreshing through TokenRefresher.
     */
    val authService: BaseTokenAuthenticator by lazy { DelegatingTokenAuthenticator(ApiClientFactory, TokenRefresher()) }

    val instance get() = this

    /** The signed-in member's token, as requests send it. */
    fun getToken(): String = account2.AccountFacade.token
    val retrofit get() = this
    val client get() = this
    val api get() = this
    val service get() = this

    /** The base URL requests go to: `api.base.url` when set, else the given one; ends in "/". */
    @JvmStatic
    fun resolveBaseUrl(baseUrl: String?): String {
        val url = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: baseUrl?.takeIf { it.isNotBlank() }
            ?: DEFAULT_BASE_URL
        return if (url.endsWith("/")) url else "$url/"
    }

    @JvmStatic
    fun getBaseUrl(): String = resolveBaseUrl(ApiClientFactory.baseUrl)

    @JvmStatic
    fun httpClient(): OkHttpClient = ApiClientFactory.httpClient(ClientType.FULL)

    @JvmStatic
    fun getHttpClient(): OkHttpClient = httpClient()

    @JvmStatic
    fun <T> create(service: Class<T>): T = createService(null, ClientType.FULL, service)

    @JvmStatic
    fun <T> create(baseUrl: String?, type: ClientType?, service: Class<T>): T =
        createService(baseUrl, type ?: ClientType.FULL, service)

    @JvmStatic
    fun <T> createService(service: Class<T>): T = create(service)

    @JvmStatic
    fun <T> createService(type: ClientType, service: Class<T>): T = createService(null, type, service)

    @JvmStatic
    fun <T> service(service: Class<T>): T = create(service)

    @JvmStatic
    fun <T> getServices(service: Class<T>): T = create(service)

    /** A service on baseUrl (the factory's when null), through the client of the given type. */
    @JvmStatic
    fun <T> createService(baseUrl: String?, type: ClientType, service: Class<T>): T =
        ApiClientFactory.retrofit(resolveBaseUrl(baseUrl ?: ApiClientFactory.baseUrl), type).create(service)

    /** Drops the built clients; the next call builds them again from the factory's settings. */
    @JvmStatic
    fun reset() {
        ApiClientFactory.release()
    }

    internal fun newRetrofit(baseUrl: String, client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(ApiCall.Factory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
}
