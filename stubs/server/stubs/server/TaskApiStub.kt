// Stub server endpoints of the app's TaskApi (app/task/network/TaskApi.kt): the host task red dot
// report, kept in memory per target.
package stubs.server

object TaskApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "task/v1/host_task_v1/red_dot_report") { request ->
            val targetId = requireNotNull(request["target_id"]) { "target_id is required" }
            server.table("task_red_dot")[targetId] = true
            mapOf("code" to 0)
        }
    }
}
