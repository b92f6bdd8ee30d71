/*
 * Fills a tracking parameter map in place with the current room id, room type, active presenter
 * and the data source's role name.
 */
package app.rtc.events

import live.repo.LiveRoomState

internal class RoomTrackingBuilder(
    private val dataSource: RtcDataSourceImpl,
) : Function1<HashMap<String, Any?>, Unit> {
    override fun invoke(trackParams: HashMap<String, Any?>) {
        // With no current room, toString gives the text "null" rather than leaving the key out.
        trackParams["room_id"] = LiveRoomState.currentRoom?.roomId.toString()
        trackParams["room_type"] = LiveRoomState.getRoomType()
        // With no active stream, the presenter falls back to an empty string.
        trackParams["presenter"] = LiveRoomState.getActiveStream()?.id ?: ""
        trackParams["role"] = dataSource.role.name
    }
}
