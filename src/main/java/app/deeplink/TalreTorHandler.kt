/*
 * Starts the finger-guessing game from a deep link by showing its fragment as a dialog on the
 * current activity. If the router finds a live room activity, it shows a busy toast and returns.
 * Otherwise it reads the conversation, target and member ids. It replaces the target with the
 * member when the target equals the current account token. It then opens the game with
 * "conversation" as the default source.
 */
package app.deeplink

import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import account2.AccountFacade
import app.text.StringUtils
import app.logging2.LoggerFacade
import res.PushStringRes
import app.i18n.ResourceHelper
import router.Router
import schema.UriHandler
import app.storage.AppContextHolder
import toast.ToastHelper

class TalreTorHandler : UriHandler {

    private val tag = TalreTorHandler::class.java.simpleName

    override fun handle(uri: Uri) {
        try {
            val activity = AppContextHolder.currentActivity()
            (activity as? FragmentActivity)?.supportFragmentManager?.let { fm ->
                // A live room is open: only show a tip
                val anyLiveRoomActivity = Router.open("/live/get_live_room_activity")
                if (anyLiveRoomActivity != null) {
                    ToastHelper.show(ResourceHelper.getStringForContext(AppContextHolder.appContext(), PushStringRes.talreTorBusyTip))
                    return
                }
                val chatId = uri.getQueryParameter("conversation_id") ?: ""
                var targetId = uri.getQueryParameter("target_id") ?: ""
                val memberId = uri.getQueryParameter("member_id") ?: ""
                val source = uri.getQueryParameter("source")
                LoggerFacade.logInfo(tag, "finger_guessing -> onNavigate :: chatId = $chatId, targetId = $targetId, memberId = $memberId, source = $source")
                // When the target is the current account, play against the member instead
                if (!StringUtils.isBlankOrNull(targetId) && targetId == AccountFacade.token && !StringUtils.isBlankOrNull(memberId)) {
                    targetId = memberId
                }
                LoggerFacade.logVerbose(tag, "finger_guessing -> onNavigate :: final targetId = $targetId")
                val fragment = Router.open("/message/finger_guessing_game_fragment",
                        "chat_id" to chatId,
                        "target_id" to targetId,
                        "source" to (source ?: "conversation"))
                (fragment as? DialogFragment)?.show(fm, "TalreTorGameFragment")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
