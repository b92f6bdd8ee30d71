package stubs.server

/**
 * The app's DeviceApi: device/v1/update keeps the device info (JSON body) of the device the
 * Deviceid header names, with the headers it came with, and answers its device id;
 * member/v1/current_report keeps the signed-in member's last location report (table "locations").
 */
object DeviceApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "device/v1/update") { request ->
            val deviceId = request.headers["deviceid"].orEmpty().ifBlank { "device-${server.table("devices").size + 1}" }
            server.table("devices")[deviceId] = mapOf("info" to request.json(Map::class.java), "headers" to request.headers)
            mapOf("code" to 0, "data" to mapOf("device_id" to deviceId))
        }
        server.route("POST", "member/v1/current_report") { request ->
            server.table("locations")[MemberInfoApiStub.signedIn(server, request) ?: "guest"] = request.json(Map::class.java)
            mapOf("code" to 0, "data" to null)
        }
    }
}
