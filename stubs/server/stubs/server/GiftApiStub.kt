// Stub server endpoints of the app's GiftApi (gift/GiftApi.kt): the gift resource records of the
// "gift_resources" table (each a map of GiftResBean's fields, keyed by gift id), all of them or
// those the "ids[]" query names, and the resource zips they point at, served as files from the
// "gift_files" table (file name to bytes) under gift/v1/files/.
package stubs.server

object GiftApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "gift/v1/gift_resource") { request ->
            val ids = request["ids[]"]?.split(",")?.map { it.trim() }
            val gifts = server.table("gift_resources").entries.sortedBy { it.key }
                .filter { ids == null || it.key in ids }.map { it.value }
            mapOf("code" to 0, "data" to gifts)
        }
        server.route("GET", "gift/v1/files/{name}") { request ->
            server.table("gift_files")[request["name"].orEmpty()] as? ByteArray
                ?: throw IllegalArgumentException("no file ${request["name"]}")
        }
    }
}
