/*
 * Fills a tracking map for a guest who closes the room by clicking; a null game or room id is
 * written as an empty string.
 */
package app.liveroom2

class CloseGuestTracker(
    private val gameId: String?,
    private val roomId: String?
) : (HashMap<String, Any?>) -> Unit {
    override fun invoke(track: HashMap<String, Any?>) {
        track["close_type"] = "click_close"
        track["is_owner"] = false.toString()
        track["game_id"] = gameId ?: ""
        track["room_id"] = roomId ?: ""
    }
}
