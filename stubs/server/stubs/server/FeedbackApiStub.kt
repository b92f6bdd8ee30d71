// Stub server endpoints of the app's feedback API (moment/api/MomentApi.kt): the feedback members
// send (table "feedback": id -> the sender, category "0" text, "1" images, "2" video, the content
// and the number of images or videos sent), as a form or as multipart parts; refused when it holds
// neither text nor a file.
package stubs.server

object FeedbackApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "member/v1/feedback") { request ->
            val parts = ReportApiStub.parts(request)
            val fields = request.params + ReportApiStub.fields(parts)
            val files = parts.count { it.second == null }
            if (fields["content"].isNullOrBlank() && files == 0) {
                return@route mapOf("code" to 400, "error" to "feedback needs a text or a file")
            }
            val feedback = server.table("feedback")
            val id = (feedback.size + 1).toString()
            feedback[id] = mapOf(
                "member" to MemberInfoApiStub.signedIn(server, request), "category" to fields["category"],
                "content" to fields["content"].orEmpty(), "files" to files,
            )
            mapOf("code" to 0, "data" to mapOf("id" to id))
        }
    }
}
