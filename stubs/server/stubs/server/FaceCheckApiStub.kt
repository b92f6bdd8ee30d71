// Stub server endpoint of the face check (com/pelvinix/feature/face/check/api/FaceCheckApi.kt):
// each signed-in member's face state in table "face_auth" (member id -> passed), false until a
// check passes. No face service stands behind it: a NetEase result or an Ali transaction can't be
// verified here, so every check is answered "not passed"; a test may set a member's state.
package stubs.server

import java.util.UUID

object FaceCheckApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "member/v1/face_auth_info") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            mapOf("code" to 0, "data" to mapOf("is_pass_face_auth" to (server.table("face_auth")[me] == true)))
        }
        for (path in listOf("member/v1/face_auth", "member/v1/cash_out_face_auth")) {
            server.route("POST", path) { mapOf("code" to 4001, "error" to "face not verified") }
        }
        server.route("POST", "member/v1/ali_face_init") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val transactionId = UUID.randomUUID().toString()
            server.table("face_transactions")[transactionId] = me
            mapOf("code" to 0, "data" to mapOf("transaction_id" to transactionId))
        }
        for (path in listOf("member/v1/ali_face_verify", "member/v1/ali_cash_out_verify")) {
            server.route("POST", path) { request ->
                val me = server.table("face_transactions")[request.json(Map::class.java)?.get("certify_id")]
                    ?: return@route mapOf("code" to 404, "error" to "no such transaction")
                mapOf("code" to 0, "data" to mapOf("is_pass" to (server.table("face_auth")[me] == true), "face_url" to ""))
            }
        }
    }
}
