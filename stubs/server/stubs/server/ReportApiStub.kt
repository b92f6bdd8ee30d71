// Stub server endpoints of the app's ReportApi (app/report/ReportApi.kt): the notices of reports
// upheld against the signed-in member (table "report_toasts": member id -> list of notices) that the
// member report module reads at login; the report reasons (table "report_categories": "list" and
// "live" -> lists of {id, name}); and the reports members send (table "reports": report id -> the
// reporter, the sent fields, category ids and picture count), refused without a reason or a category;
// and the appeals against a report (table "appeals": appeal id -> its fields and picture count), from a
// signed-in member or, on the unauth path, from a banned one; refused without a report id or a text.
package stubs.server

object ReportApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "relation/v1/reports/get_toast") { request ->
            val memberId = MemberInfoApiStub.signedIn(server, request)
                ?: return@route mapOf("code" to 401, "error" to "not signed in")
            mapOf("code" to 0, "data" to (server.table("report_toasts")[memberId] ?: emptyList<Any>()))
        }
        server.route("GET", "relation/v1/reports/categories") { _ ->
            val categories = server.table("report_categories")
            mapOf("code" to 0, "data" to mapOf("list" to categories["list"], "live" to categories["live"]))
        }
        server.route("POST", "relation/v1/reports") { request ->
            val memberId = MemberInfoApiStub.signedIn(server, request)
                ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val parts = parts(request)
            val fields = fields(parts)
            val categories = parts.filter { it.first == "categories[]" }.mapNotNull { it.second?.toIntOrNull() }
            if (fields["reason"].isNullOrBlank() || categories.isEmpty()) {
                return@route mapOf("code" to 400, "error" to "reason and category needed")
            }
            val reports = server.table("reports")
            val id = (reports.size + 1).toString()
            reports[id] = mapOf(
                "reporter" to memberId, "fields" to fields - "categories[]", "categories" to categories,
                "images" to parts.count { it.first == "images[]" && it.second == null },
            )
            mapOf("code" to 0, "data" to mapOf("id" to id))
        }
        server.route("POST", "relation/v1/reports/report_appeal") { request ->
            MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            appeal(server, request)
        }
        server.route("POST", "relation/v1/unauth/reports/report_appeal") { request -> appeal(server, request) }
    }

    private fun appeal(server: StubServer, request: StubRequest): Map<String, Any?> {
        val parts = parts(request)
        val fields = fields(parts)
        if (fields["report_id"].isNullOrBlank() || fields["content"].isNullOrBlank()) {
            return mapOf("code" to 400, "error" to "report id and text needed")
        }
        val appeals = server.table("appeals")
        val id = (appeals.size + 1).toString()
        appeals[id] = mapOf("fields" to fields, "images" to parts.count { it.second == null })
        return mapOf("code" to 0, "data" to mapOf("id" to id))
    }

    /** The text parts of [parts] by name (a later part of one name wins). */
    internal fun fields(parts: List<Pair<String, String?>>): Map<String, String> =
        parts.filter { it.second != null }.associate { it.first to it.second!! }

    /** The parts of a multipart/form-data body in order: name and text (null for a file part). */
    internal fun parts(request: StubRequest): List<Pair<String, String?>> {
        val boundary = request.headers["content-type"].orEmpty().substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return emptyList()
        return request.body.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to (if ("filename=" in head) null else part.substringAfter("\r\n\r\n").removeSuffix("\r\n"))
        }
    }
}
