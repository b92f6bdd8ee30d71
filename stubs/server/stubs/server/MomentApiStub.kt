// Stub server endpoints of the app's MomentApi (app/moment/api/MomentApi.kt): moments and their
// comments, kept in memory (tables "moments" and "moment_comments", each record a map of the JSON
// fields the app reads). Lists are newest first, PAGE_SIZE a page, continuing after last_id.
// Publishing (moment/v1/publish) adds the signed-in member's moment: a text as a form, or pictures
// or a video as multipart file parts with their sizes in "params"; the files are named by what was sent.
package stubs.server

import java.util.concurrent.atomic.AtomicLong

object MomentApiStub : StubApi {
    const val PAGE_SIZE = 10
    private val nextCommentId = AtomicLong(1)
    private val nextMomentId = AtomicLong(1)

    @Suppress("UNCHECKED_CAST")
    private fun StubServer.records(table: String) = table(table).values.map { it as MutableMap<String, Any?> }

    private fun page(records: List<Map<String, Any?>>, idKey: String, lastId: String?): List<Map<String, Any?>> {
        val sorted = records.sortedByDescending { (it["created_at"] as? Number)?.toLong() ?: 0L }
        val start = if (lastId.isNullOrEmpty() || lastId == "0") 0 else sorted.indexOfFirst { it[idKey] == lastId } + 1
        return sorted.drop(start).take(PAGE_SIZE)
    }

    private fun ok(data: Any?) = mapOf("code" to 0, "data" to data)

    private fun StubServer.moment(request: StubRequest): MutableMap<String, Any?> {
        val id = requireNotNull(request["moment_id"]) { "moment_id is required" }
        @Suppress("UNCHECKED_CAST")
        return requireNotNull(table("moments")[id] as? MutableMap<String, Any?>) { "no moment $id" }
    }

    private fun StubServer.comment(request: StubRequest): MutableMap<String, Any?> {
        val id = requireNotNull(request["comment_id"]) { "comment_id is required" }
        @Suppress("UNCHECKED_CAST")
        return requireNotNull(table("moment_comments")[id] as? MutableMap<String, Any?>) { "no comment $id" }
    }

    private fun like(record: MutableMap<String, Any?>, liked: Boolean): MutableMap<String, Any?> {
        if (record["is_like"] != liked) {
            record["is_like"] = liked
            record["like_count"] = ((record["like_count"] as? Number)?.toInt() ?: 0) + if (liked) 1 else -1
        }
        return record
    }

    override fun register(server: StubServer) {
        server.route("GET", "moment/v1/playground_recom") { request ->
            ok(page(server.records("moments"), "moment_id", request["last_id"]))
        }
        server.route("GET", "moment/v1/detail_list") { request ->
            val memberId = requireNotNull(request["member_id"]) { "member_id is required" }
            val own = server.records("moments").filter { (it["member"] as? Map<*, *>)?.get("member_id") == memberId }
            ok(page(own, "moment_id", request["last_id"]))
        }
        server.route("GET", "moment/v1/detail") { request -> ok(server.moment(request)) }
        server.route("POST", "moment/v1/publish") { request -> publish(server, request) }
        server.route("GET", "moment/v1/delete") { request ->
            server.table("moments").remove(server.moment(request)["moment_id"])
            mapOf("code" to 0)
        }
        server.route("GET", "moment/v1/like") { request -> ok(like(server.moment(request), true)) }
        server.route("GET", "moment/v1/unlike") { request -> ok(like(server.moment(request), false)) }
        server.route("GET", "moment/v1/like/comment") { request -> ok(like(server.comment(request), true)) }
        server.route("GET", "moment/v1/unlike/comment") { request -> ok(like(server.comment(request), false)) }
        server.route("GET", "moment/v1/comment_list") { request ->
            val momentId = request["moment_id"]
            val top = server.records("moment_comments").filter { it["moment_id"] == momentId && it["parent_id"] in listOf(null, "", "0") }
            ok(page(top, "comment_id", request["last_id"]))
        }
        server.route("GET", "moment/v1/sub_comment_list") { request ->
            val replies = server.records("moment_comments")
                .filter { it["moment_id"] == request["moment_id"] && it["parent_id"] == request["parent_comment_id"] }
            ok(page(replies, "comment_id", request["last_id"]))
        }
        server.route("POST", "moment/v1/comment") { request ->
            val moment = server.moment(request)
            val content = request["content"]
            require(!content.isNullOrBlank()) { "content is required" }
            val id = nextCommentId.getAndIncrement().toString()
            val comment = mutableMapOf<String, Any?>(
                "comment_id" to id, "moment_id" to moment["moment_id"], "content" to content,
                "parent_id" to request["parent_id"], "reply_id" to request["reply_id"],
                "created_at" to System.currentTimeMillis() / 1000, "like_count" to 0, "is_like" to false
            )
            server.table("moment_comments")[id] = comment
            moment["comment_count"] = ((moment["comment_count"] as? Number)?.toInt() ?: 0) + 1
            ok(comment)
        }
        server.route("GET", "moment/v1/delete/comment") { request ->
            val comment = server.comment(request)
            server.table("moment_comments").remove(comment["comment_id"])
            @Suppress("UNCHECKED_CAST")
            (server.table("moments")[comment["moment_id"]] as? MutableMap<String, Any?>)?.let {
                it["comment_count"] = ((it["comment_count"] as? Number)?.toInt() ?: 1) - 1
            }
            mapOf("code" to 0)
        }
    }

    private fun publish(server: StubServer, request: StubRequest): Any {
        val memberId = MemberInfoApiStub.signedIn(server, request) ?: return mapOf("code" to 401, "error" to "not signed in")
        val fields = request.params + ReportApiStub.fields(ReportApiStub.parts(request))
        val files = Regex("name=\"([^\"]*)\"; filename=\"([^\"]*)\"").findAll(request.body).map { it.groupValues[1] to it.groupValues[2] }.toList()
        val content = fields["content"].orEmpty()
        if (content.isBlank() && files.isEmpty()) return mapOf("code" to 400, "error" to "a moment needs a text, pictures or a video")
        val sizes = fields["params"]?.let { com.google.gson.JsonParser.parseString(it) }
        fun size(i: Int, key: String) = (if (sizes?.isJsonArray == true) sizes.asJsonArray.takeIf { i < it.size() }?.get(i) else sizes)
            ?.takeIf { it.isJsonObject }?.asJsonObject?.get(key)?.asInt ?: 0
        val id = "p" + nextMomentId.getAndIncrement()
        val video = files.firstOrNull { it.first == "video" }
        val moment = mutableMapOf<String, Any?>(
            "moment_id" to id, "content" to content, "created_at" to System.currentTimeMillis() / 1000,
            "member" to (server.table("members")[memberId] ?: mapOf("member_id" to memberId)),
            "like_count" to 0, "comment_count" to 0, "is_like" to false, "visibility" to fields["visibility"],
            "moment_images" to files.filter { it.first.startsWith("image_") }.mapIndexed { i, file ->
                mapOf("url" to file.second, "width" to size(i, "width"), "height" to size(i, "height"))
            },
            "moment_video" to video?.let { mapOf("url" to it.second, "width" to size(0, "width"), "height" to size(0, "height")) },
        )
        server.table("moments")[id] = moment
        return ok(moment)
    }
}
