// Stub server endpoints of the app's ApiService (app/api/ApiService.kt): the host config (the
// "host_config" table's entry, its domains and log host base64-encoded as the server sends them)
// and the app status reports, kept in memory.
package stubs.server

import java.util.Base64

object ApiServiceStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "setting/v1/domains") { _ ->
            val hosts = server.table("host_config")
            val domains = hosts["domains"] as String? ?: return@route mapOf("code" to 404, "error" to "no host config")
            val encoder = Base64.getEncoder()
            mapOf("code" to 0, "data" to mapOf(
                "domains" to encoder.encodeToString(domains.toByteArray()),
                "ali_log_config" to (hosts["log_host"] as String?)?.let { encoder.encodeToString(it.toByteArray()) },
                "enable_custom_dns" to (hosts["custom_dns"] ?: true),
            ))
        }
        server.route("POST", "live/v1/switch_fore_back") { request ->
            server.table("app_status")["last"] = request.body
            mapOf("code" to 0)
        }
    }
}
