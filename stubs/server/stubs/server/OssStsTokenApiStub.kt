// Stub server endpoints of the app's OssStsTokenApi (upload/OssStsTokenApi.kt) and of the object
// store it hands out: get_sts_token issues temporary credentials for a member, kept in memory, and
// a PUT of bucket/key (the OSS stand-in's path form for a server on this machine) stores the body
// once its OSS signature checks out with the issued secret and security token; a GET answers a stored object's bytes.
package stubs.server

import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object OssStsTokenApiStub : StubApi {
    const val BUCKET = "media"

    override fun register(server: StubServer) {
        server.route("POST", "base/pays/v1/oss/get_sts_token") { request ->
            val memberId = request.json(Map::class.java)["member_id"]?.toString()
            require(!memberId.isNullOrEmpty()) { "member_id is required" }
            val keyId = "STS.${UUID.randomUUID()}"
            val credential = mapOf(
                "access_key_id" to keyId,
                "access_key_secret" to UUID.randomUUID().toString(),
                "access_token" to UUID.randomUUID().toString(),
                "token_expiration" to (System.currentTimeMillis() / 1000 + 3600).toString(),
                "endpoint" to "http://${request.headers["host"]}",
                "bucket" to BUCKET,
                "dir" to "upload/$memberId",
                "callback_url" to ""
            )
            server.table("oss_credentials")[keyId] = credential
            mapOf("code" to 0, "data" to credential)
        }
        // Object keys are the folder and file name the app builds, up to four levels deep.
        for (depth in 1..4) {
            val key = (1..depth).joinToString("/") { "{k$it}" }
            server.route("PUT", "{bucket}/$key") { request -> put(server, request) }
            server.route("GET", "$BUCKET/$key") { request -> server.table("oss_objects")[request.path.trimStart('/')] }
        }
    }

    private fun put(server: StubServer, request: StubRequest): Map<String, Any?> {
        val resource = request.path
        val authorization = request.headers["authorization"].orEmpty()
        require(authorization.startsWith("OSS ")) { "missing OSS authorization" }
        val keyId = authorization.removePrefix("OSS ").substringBeforeLast(':')
        @Suppress("UNCHECKED_CAST")
        val credential = requireNotNull(server.table("oss_credentials")[keyId] as? Map<String, String>) { "unknown access key $keyId" }
        require(request.headers["x-oss-security-token"] == credential["access_token"]) { "wrong security token" }
        val toSign = buildString {
            append("PUT\n").append(request.headers["content-md5"].orEmpty()).append('\n')
            append(request.headers["content-type"].orEmpty()).append('\n')
            append(request.headers["date"].orEmpty()).append('\n')
            request.headers.filterKeys { it.startsWith("x-oss-") }.toSortedMap()
                .forEach { (name, value) -> append(name).append(':').append(value).append('\n') }
            append(resource)
        }
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(credential.getValue("access_key_secret").toByteArray(), "HmacSHA1"))
        val signature = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toByteArray()))
        require(authorization.substringAfterLast(':') == signature) { "signature does not match" }
        server.table("oss_objects")[resource.trimStart('/')] = request.bytes
        return mapOf("code" to 0)
    }
}
