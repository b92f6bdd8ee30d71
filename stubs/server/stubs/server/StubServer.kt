// A small working replacement of the app's backend server, for the start command and the tests:
// an HTTP server on 127.0.0.1 that keeps its data in memory and answers from what it was sent.
// Each Retrofit interface of the app (the @GET/@POST interfaces under src/main/java) has its own
// file here, a StubApi that registers that interface's endpoints; add yours to `apis` below.
package stubs.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

/** The endpoints of one API interface of the app. */
interface StubApi {
    fun register(server: StubServer)
}

/** What a client sent: path parameters, query and form fields, the JSON body if any, its raw bytes and its headers (names in lower case). */
class StubRequest(
    val method: String,
    val path: String,
    val pathParams: Map<String, String>,
    val params: Map<String, String>,
    val body: String,
    val bytes: ByteArray = body.toByteArray(),
    val headers: Map<String, String> = emptyMap()
) {
    /** A path parameter, else a query or form field. */
    operator fun get(name: String): String? = pathParams[name] ?: params[name]

    fun <T> json(type: Class<T>): T = Gson().fromJson(body, type)
}

/** A handler's result that is answered as an HTML page rather than JSON. */
class StubPage(val html: String)

class StubServer {
    /** The server's data, shared by the APIs: one map per kind of record. */
    val store = ConcurrentHashMap<String, MutableMap<String, Any?>>()

    private class Route(val method: String, val pattern: List<String>, val handler: (StubRequest) -> Any?)

    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null

    fun table(name: String): MutableMap<String, Any?> = store.getOrPut(name) { ConcurrentHashMap() }

    /** Answers method and path (relative to the base URL, `{name}` for a path parameter) with the handler's result as JSON. */
    fun route(method: String, path: String, handler: (StubRequest) -> Any?) {
        routes += Route(method.uppercase(), segments(path), handler)
    }

    /**
     * Starts on 127.0.0.1 with every API of `apis`; returns the base URL, ending in "/". The port is
     * the one the first server of this JVM got, so clients that the app's singletons built in an
     * earlier test still reach the running server; a free port when that one is taken.
     */
    fun start(): String {
        apis.forEach { it.register(this) }
        val http = try {
            HttpServer.create(InetSocketAddress("127.0.0.1", sharedPort), 0)
        } catch (e: java.net.BindException) {
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        }
        if (sharedPort == 0) sharedPort = http.address.port
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val path = segments(exchange.requestURI.path)
        val sent = exchange.requestBody.readBytes()
        val body = sent.toString(Charsets.UTF_8)
        val headers = exchange.requestHeaders.entries.associate { (name, values) -> name.lowercase() to values.first() }
        var status = 404
        var result: Any? = mapOf("error" to "no stub for ${exchange.requestMethod} ${exchange.requestURI.path}")
        // A login token that the server has expired (TokenApiStub) is refused on every call.
        if (headers["authorization"]?.let { table(TokenApiStub.EXPIRED).containsKey(it) } == true) {
            status = 401
            result = mapOf("code" to 401, "error" to "token expired")
        } else for (route in routes.sortedBy { r -> r.pattern.count { it.startsWith("{") } }) { // literal paths before {parameter} ones
            val pathParams = match(route, exchange.requestMethod, path) ?: continue
            val params = fields(exchange.requestURI.rawQuery) +
                (if (exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded")) fields(body) else emptyMap())
            status = 200
            result = try {
                route.handler(StubRequest(exchange.requestMethod, exchange.requestURI.path, pathParams, params, body, sent, headers))
            } catch (e: Exception) {
                status = 400
                mapOf("error" to e.toString())
            }
            break
        }
        // A handler's ByteArray is a file, sent as it is; anything else is JSON.
        val bytes = result as? ByteArray ?: (result as? StubPage)?.html?.toByteArray() ?: Gson().toJson(result).toByteArray()
        exchange.responseHeaders.add("Content-Type", when (result) {
            is ByteArray -> "application/octet-stream"
            is StubPage -> "text/html; charset=utf-8"
            else -> "application/json; charset=utf-8"
        })
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun match(route: Route, method: String, path: List<String>): Map<String, String>? {
        if (route.method != method.uppercase() || route.pattern.size != path.size) return null
        val params = mutableMapOf<String, String>()
        for ((expected, actual) in route.pattern.zip(path)) {
            if (expected.startsWith("{") && expected.endsWith("}")) params[expected.trim('{', '}')] = actual
            else if (expected != actual) return null
        }
        return params
    }

    private fun segments(path: String) = path.split("/").filter { it.isNotEmpty() }

    /** A field sent more than once (a list, such as target_ids[]) gives its values joined by ",". */
    private fun fields(encoded: String?): Map<String, String> =
        encoded.orEmpty().split("&").filter { it.isNotEmpty() }.map {
            val (key, value) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }.groupBy({ it.first }, { it.second }).mapValues { it.value.joinToString(",") }

    companion object {
        private var sharedPort = 0

        /** The system property that points the app's API base URL at this server. */
        const val BASE_URL_PROPERTY = "api.base.url"

        /** One StubApi a Retrofit interface of the app, each in its own file beside this one. */
        val apis: List<StubApi> = listOf(
            TaskApiStub,
            SingleTeamApiStub,
            FaceCheckApiStub,
            AuthApiStub,
            MailAuthApiStub,
            RegisterApiStub,
            MemberInfoApiStub,
            BeanApiStub,
            AssetApiStub,
            OssStsTokenApiStub,
            MomentApiStub,
            MemberEditApiStub,
            LiveRelationStageApiStub,
            GiftTabConfigStub,
            RoomStageApiStub,
            LiveOperateApiStub,
            LiveRoom1v1ApiStub,
            MemberDetailApiStub,
            SettingApiStub,
            PushApiStub,
            ApiServiceStub,
            GiftApiStub,
            MessageFollowApiStub,
            ConversationApiStub,
            SyncApiStub,
            QuadeLioApiStub,
            RoomInputApiStub,
            WebPageStub,
            TokenApiStub,
            DeviceApiStub,
            GooglePayApiStub,
            AbExperimentApiStub,
            DecorationStoreApiStub,
            FootPrintApiStub,
            LiveRecommendApiStub,
            MemberCardApiStub,
            FriendApiStub,
            BelneDorApiStub,
            FollowApiStub,
            LiveRoomExtApiStub,
            LiveMicApiStub,
            AccountApiStub,
            ReportApiStub,
            PaypalApiStub,
            MicQueueApiStub,
            InviteApiStub,
            GoogleAuthApiStub,
            StripeApiStub,
            RelationLineApiStub,
            AngelStageApiStub,
            LiveApiStub,
            MemberSearchApiStub,
            HonorApiStub,
            FeedbackApiStub,
            GuardianApiStub,
            ChatApiStub,
            RelationApiStub,
            MemberRelationApiStub,
            GoldenLoveApiStub,
            LiveRoomApiStub,
            LiveRoomShareApiStub,
            WealthLevelApiStub,
            NotificationApiStub,
            UgcApiStub,
            MessageApiStub,
            MatchmakingApiStub,
            GameApiStub,
            AppraiseApiStub,
            LiveEvaluateApiStub,
            HelloApiStub,
            GarraTixApiStub,
            StatsApiStub,
            MemberMineApiStub,
            SwipeCardApiStub,
        )
    }
}
