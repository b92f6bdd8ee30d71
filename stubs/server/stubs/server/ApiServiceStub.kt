// Stub server endpoints of the app's ApiService (app/api/ApiService.kt): the host config (the
// "host_config" table's entry, its domains and log host base64-encoded as the server sends them)
// and the app status reports, kept in memory; a member's risk info: its ban (table "banned",
// by member id, as a report upheld against it left it), none for a member in good standing.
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
        server.route("GET", "relation/v1/unauth/risk_member_info") { request ->
            @Suppress("UNCHECKED_CAST")
            val ban = server.table("banned")[request["member_id"].orEmpty()] as Map<String, Any?>?
            mapOf("code" to 0, "data" to mapOf("reason" to ban?.get("reason"), "time" to ban?.get("time"), "banned_info" to ban))
        }
    }
}
