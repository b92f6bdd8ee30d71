/*
 * Fills a tracking map with mode, room id, live id and old and new channel ids, storing numbers as
 * decimal strings and null channel ids as empty strings.
 */
package live.repo

internal class ModeTrackParams(
    private val mode: Int,
    private val roomId: Long,
    private val liveId: Long,
    private val oldChannelId: String?,
    private val newChannelId: String?,
) : (HashMap<String, Any?>) -> Unit {
    override fun invoke(map: HashMap<String, Any?>) {
        map.put("mode", mode.toString())
        map.put("room_id", roomId.toString())
        map.put("live_id", liveId.toString())
        map.put("old_channel_id", oldChannelId ?: "")
        map.put("new_channel_id", newChannelId ?: "")
    }
}
