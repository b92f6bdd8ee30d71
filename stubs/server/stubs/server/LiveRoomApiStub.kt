// Stub server endpoint of the app's LiveRoomApi raffle (api/LiveRoomApi.kt): the games' raffle progress,
// kept in table "raffle_progress" under "current" (switch, current_count, next_interval and the prize
// points in progress_list: count, reward, member, icon); switched off while none is kept.
package stubs.server

object LiveRoomApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "activity/v1/lottery_and_game/progress") {
            mapOf("code" to 0, "data" to (server.table("raffle_progress")["current"] ?: mapOf("switch" to 0)))
        }
    }
}
