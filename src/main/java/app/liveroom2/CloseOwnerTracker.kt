/*
 * Fills a tracking map for the owner closing the room by clicking, with is_owner set to true and a
 * message added.
 */
package app.liveroom2

class CloseOwnerTracker(
    private val gameId: String?,
    private val roomId: String?,
    private val messagePair: Pair<Boolean, String>
) : (HashMap<String, Any?>) -> Unit {
    override fun invoke(track: HashMap<String, Any?>) {
        track["close_type"] = "click_close"
        track["is_owner"] = true.toString()
        track["game_id"] = gameId ?: ""
        track["room_id"] = roomId ?: ""
        // Only the text half of the pair is recorded; its Boolean is not written.
        track["message"] = messagePair.second.toString()
    }
}
