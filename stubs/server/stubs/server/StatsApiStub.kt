// Stub server endpoints of the app's StatsApi (recommend/StatsApi.kt; recommend/ReportApi.kt posts to the
// same two recom paths): the analysis events the app reports, kept in table "stats_events" (id -> the path
// and the JSON sent, in the order they came); a body that is not a JSON object is refused.
package stubs.server

import com.google.gson.JsonParser

object StatsApiStub : StubApi {
    override fun register(server: StubServer) {
        for (path in listOf("stats/evnts", "stats/events", "recom/report", "recom/report/simple")) {
            server.route("POST", path) { request ->
                val event = runCatching { JsonParser.parseString(request.body).asJsonObject }.getOrNull()
                    ?: return@route mapOf("code" to 400, "error" to "the event is not a JSON object")
                val events = server.table("stats_events")
                synchronized(events) { events[(events.size + 1).toString()] = mapOf("path" to path, "event" to event.toString()) }
                mapOf("code" to 0)
            }
        }
    }
}
