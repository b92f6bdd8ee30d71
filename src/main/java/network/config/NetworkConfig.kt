package network.config

import network.ApiClient
import network.auth.BaseTokenAuthenticator

/**
 * The network stack's settings, held by NetworkManager.config and changed in place through
 * NetworkManager.updateConfig / configure. Interceptors, the authenticator and the DNS read it on
 * every request, so a change applies to the next call.
 */
class NetworkConfig {
    var isDebug = false

    /** FULL once the app has set up its client; HTTP DNS serves only FULL clients. */
    var clientType = ApiClient.ClientType.BASIC

    /** The API server: base URL and the path of the token refresh call. */
    val server = Server()

    /** What every request carries: the common headers. */
    val request = Request()

    /** The signed-in user. */
    val session = Session()

    val auth = Auth()

    val apiConfig = ApiConfig()

    val features = Features()

    val retryPolicy = RetryPolicy()

    val network = Network()

    val dnsSettings = DnsSettings()

    /** A host that is resolved a few times after initialize, to report its addresses. */
    val hostTest = HostTest()

    class Server {
        var baseUrl: String = ApiClient.DEFAULT_BASE_URL
        var apiPath: String = "auth/v1/refresh_token"
    }

    class Request {
        val common = Common()
    }

    class Common {
        var apiKey: String? = null
        var codeTag: String? = null
        var channel: String? = null
        var memberId: String? = null
        var deviceId: String? = null
        /** Sent as "mas": whether the app is shown to the user. */
        var isVisible = true
        val signConfig = SignConfig()
        /** Headers added to every request last (RegionCode...); blank values are not sent. */
        val extraHeaders: MutableMap<String, String?> = java.util.concurrent.ConcurrentHashMap()
    }

    class SignConfig {
        var key: String = ""
        var secret: String = ""
    }

    class Session {
        val user = User()
    }

    class User {
        var id: String? = null
        /** When true the server takes a retried request without a fresh Noncestr. */
        var hasNonceSupport = false
    }

    class Auth {
        /** Replaces the default token authenticator when set. */
        var authenticator: BaseTokenAuthenticator? = null
        /** A token older than this (ms of uptime) is refreshed on the next authentication. */
        var tokenRefreshInterval: Long = 60_000L
    }

    class ApiConfig {
        /** Requests whose path starts with it carry device_token in their JSON body. */
        var deviceTokenPath: String = "/device/"
    }

    class Features {
        val globalHeaders = GlobalHeaders()
        val urlReplacement = Switch()
        val fieldEncryption = Switch()
        val hostSwitch = HostSwitch()
    }

    open class Switch {
        var enabled = false
    }

    class GlobalHeaders : Switch() {
        var international = true
        /** Whether the app is in the foreground; the lifecycle switches it. */
        var isForeground = true

        init {
            enabled = true
        }
    }

    class HostSwitch : Switch() {
        var failoverEnabled = false
        var cooldownMs: Long = 0L
        var foregroundCooldownMs: Long = 0L
        /** Backup hosts by host-group tag. */
        var hostList: Map<String, List<String>> = emptyMap()
    }

    class RetryPolicy {
        var canSwitchHost = true
    }

    class Network {
        val connection = Switch()
        val region = Region()
        val httpDns = HttpDns()
    }

    class Region {
        var isOversea = true
    }

    class HttpDns : Switch() {
        var accountId: String = ""
        var secretKey: String = ""
        var preferIpv4 = true
        var enableCacheIp = true
        var timeoutMillis = 0
        var preResolveHosts: List<String> = emptyList()
        /** Fixed addresses by host name, used beside (or instead of) the resolved ones. */
        var hostIpMap: Map<String, List<String>> = emptyMap()
    }

    class HostTest : Switch() {
        var host: String = ""
    }

    /** Forgets the signed-in user's values, as after a logout. */
    fun reset() {
        session.user.id = null
        request.common.memberId = null
    }
}
