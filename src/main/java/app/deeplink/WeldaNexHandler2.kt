/*
 * Opens the honor medal route with target_id sent as member_id, along with source, room_id,
 * live_id and mode.
 */
package app.deeplink

import android.net.Uri
import app.handler.UriHandler
import app.logging2.LoggerFacade
import router.Router

/**
 * 荣誉勋章页面处理
 */
class WeldaNexHandler2 : UriHandler {

    private val tag = WeldaNexHandler2::class.java.simpleName

    override fun onNavigate(uri: Uri) {
        try {
            // Missing target_id and source become empty strings, while missing room_id, live_id
            // and mode become "0".
            val targetId: String = uri?.getQueryParameter("target_id") ?: ""
            val source: String = uri?.getQueryParameter("source") ?: ""
            val half: String = uri?.getQueryParameter("half") ?: "0"
            val roomId: String = uri?.getQueryParameter("room_id") ?: "0"
            val liveId: String = uri?.getQueryParameter("live_id") ?: "0"
            val mode: String = uri?.getQueryParameter("mode") ?: "0"
            LoggerFacade.logInfo(tag, "honor_wall -> onNavigate :: targetId = $targetId, source = $source, half = $half, roomId = $roomId, liveId = $liveId, mode = $mode")
            Router.openWithParams("/member/honor_medal",
                "member_id" to targetId,
                "source" to source,
                "room_id" to roomId,
                "live_id" to liveId,
                "mode" to mode,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
