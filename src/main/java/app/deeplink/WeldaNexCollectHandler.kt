/*
 * Opens the honor view for the member in "target_id" with collect_type 2. It uses a bottom dialog
 * route when "half" is "1" and the full route otherwise. Missing room, live and mode parameters
 * default to "0", and a missing target or source defaults to an empty string. All of these are
 * forwarded to the route, and exceptions are caught and printed.
 */
package app.deeplink

import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.logging2.LoggerFacade
import router.Router
import schema.UriHandler
import app.storage.AppContextHolder

class WeldaNexCollectHandler : UriHandler {

    private val tag = WeldaNexCollectHandler::class.java.simpleName

    override fun handle(uri: Uri) {
        try {
            val targetId = uri.getQueryParameter("target_id") ?: ""
            val source = uri.getQueryParameter("source") ?: ""
            val half = uri.getQueryParameter("half") ?: "0"
            val roomId = uri.getQueryParameter("room_id") ?: "0"
            val liveId = uri.getQueryParameter("live_id") ?: "0"
            val mode = uri.getQueryParameter("mode") ?: "0"
            LoggerFacade.logInfo(tag, "honor_wall -> onNavigate :: targetId = $targetId, source = $source, half = $half, roomId = $roomId, liveId = $liveId, mode = $mode")
            val any = Router.open(if (half == "1") "/member/bottom_honor" else "/member/honor_gift_avatar",
                    "member_id" to targetId,
                    "collect_type" to 2,
                    "source" to source,
                    "room_id" to roomId,
                    "live_id" to liveId,
                    "mode" to mode)
            // Only in half mode is the result shown, as a DialogFragment on the current
            // FragmentActivity. Any other activity or result type shows nothing.
            if (half == "1") {
                val activity = AppContextHolder.currentActivity()
                (activity as? FragmentActivity)?.supportFragmentManager?.let { fm ->
                    (any as? DialogFragment)?.show(fm, "BottomMemberHonorFragment")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
