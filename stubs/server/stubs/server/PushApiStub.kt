// Stub server endpoints of the app's PushApi (app/pushapi/PushApi.kt): the device's push token per
// type, its removal, and the push reports, kept in memory.
package stubs.server

object PushApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "push/v1/upload_token") { request ->
            val token = requireNotNull(request["push_token"]) { "push_token is required" }
            server.table("push_token")[request["push_type"].orEmpty()] = token
            mapOf("code" to 0)
        }
        server.route("POST", "push/v1/delete_config") { request ->
            server.table("push_token").remove(request["push_type"].orEmpty())
            mapOf("code" to 0)
        }
        server.route("POST", "push/v1/report") { request ->
            val id = requireNotNull(request["notification_id"]) { "notification_id is required" }
            server.table("push_report")[id] = request["report_type"].orEmpty()
            mapOf("code" to 0)
        }
    }
}
