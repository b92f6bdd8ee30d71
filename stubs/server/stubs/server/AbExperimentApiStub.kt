// Stub server endpoint of the app's AbExperimentApi (app/core/AbExperimentApi.kt): the AB groups
// of the user, one per experiment sid, from the "ab_groups" table (sid -> group name).
package stubs.server

object AbExperimentApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "activity/v1/ab_group_data") { _ ->
            val groups = server.table("ab_groups").entries.sortedBy { it.key }
                .map { mapOf("sid" to it.key, "group_name" to it.value) }
            mapOf("code" to 0, "data" to groups)
        }
    }
}
