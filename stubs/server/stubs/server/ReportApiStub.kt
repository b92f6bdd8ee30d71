// Stub server endpoint of the app's ReportApi (app/report/ReportApi.kt) that the member report
// module reads at login: the notices of reports upheld against the signed-in member (table
// "report_toasts": member id -> list of notices).
package stubs.server

object ReportApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "relation/v1/reports/get_toast") { request ->
            val memberId = MemberInfoApiStub.signedIn(server, request)
                ?: return@route mapOf("code" to 401, "error" to "not signed in")
            mapOf("code" to 0, "data" to (server.table("report_toasts")[memberId] ?: emptyList<Any>()))
        }
    }
}
