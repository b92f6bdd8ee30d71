/*
 * Joins a live room from a deep link by forwarding the room, live, mode, chest, mic and source
 * parameters to the join route. An empty "id" is logged and skips navigation.
 */
package app.deeplink

import android.net.Uri
import app.text.StringUtils as StringHelper
import app.text.StringUtils
import app.logging2.LoggerFacade
import router.Router
import schema.UriHandler

class VideoRoomHandler : UriHandler {

    override fun handle(uri: Uri) {
        val roomId = uri.getQueryParameter("id")
        val liveId = uri.getQueryParameter("live_id")
        val mode = uri.getQueryParameter("mode")
        val startRoomIgnoreMic = uri.getQueryParameter("start_room_ignore_mic")
        val source = uri.getQueryParameter("source")
        // The key contains a dot and is read as a literal parameter name; it is forwarded under
        // the same name.
        val recommendId = uri.getQueryParameter("sensors_prop.recom_id")
        val chestUUID = uri.getQueryParameter("chest_uuid")
        LoggerFacade.logInfo("ISchemaHandler", "VideoRoomHandler onHandle :: roomId = " + roomId + ", liveId = " + liveId + ", startRoomIgnoreMic = " + startRoomIgnoreMic + ", source = " + source)
        if (StringHelper.isEmpty(roomId)) {
            LoggerFacade.logInfo("ISchemaHandler", "VideoRoomHandler onHandle :: videoRoomId is null or empty... skip")
            return
        }
        try {
            // A blank or missing "source" falls back to "webview", and so does a blank or missing
            // recommendation id. Every other parameter passes through exactly as read, possibly
            // null.
            Router.open("/live/join_live_room", "room_id" to roomId, "live_id" to liveId, "mode" to mode, "chest_uuid" to chestUUID, "source" to if (StringUtils.isBlankOrNull(source)) "webview" else source, "start_room_ignore_mic" to startRoomIgnoreMic, "sensors_prop.recom_id" to if (StringUtils.isBlankOrNull(recommendId)) "webview" else recommendId)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
