/*
 * Reads add-friend parameters from a route, runs the repository check off the main thread and
 * shows the result as a dialog on the current activity. showAddFriendCheckDialog pulls the target
 * id, request id and message extension from the route and hands them to checkAndShowFriendDialog.
 * That method gets the repository from the global Koin container, fills in a default source and
 * runs the check on an IO coroutine. A non-null result is copied with the scene values and passed
 * on the main thread to showConfirmDialog, which builds the dialog through the router.
 */
package addfriend

import addfrienddi.AddFriendModule
import addfriendrepo.AddFriendRepository
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.storage.AppContextHolder
import com.obrovan.data.message.bean.ConversationMsgExt
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.LifecycleUtils
import friend.live.LiveAddFriendState
import friend.live.getDialogRoute
import router.Router
import router.Route
import app.text.StringUtils

/**
 * 根据路由参数检查并弹出加好友弹窗
 */
object LiveRoomAddFriendModule {

    private val TAG = LiveRoomAddFriendModule::class.java.simpleName
    val modules = arrayOf(AddFriendModule.create())

    @JvmStatic
    fun showAddFriendCheckDialog(route: Route) {
        // A missing target id becomes an empty string rather than stopping the flow.
        val targetId: String = route.getString("target_id") ?: ""
        val friendRequestId: String? = route.getString("friend_request_id")
        val ext = route.get("conversation_msg_ext") as? ConversationMsgExt
        AddFriendLog.logger.logDebug(
            TAG,
            "showAddFriendCheckDialog :: targetId = ${targetId}, friendRequestId = ${friendRequestId}, source = ${ext?.source}"
        )
        checkAndShowFriendDialog(targetId, friendRequestId, ext)
    }

    /**
     * 加好友发起check请求并展示dialog
     */
    fun checkAndShowFriendDialog(
        targetId: String,
        friendRequestId: String?,
        ext: ConversationMsgExt?
    ) {
        // A new scope is created for each call and is not tied to any lifecycle; the check runs on
        // an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val addFriendRepo =
                    GlobalContext.get()
                        .get<AddFriendRepository>()
                if (addFriendRepo == null) {
                    return@launch
                }
                // With no extension a fresh one is used, so the source fallback below still
                // applies; when ext is given, its source field is changed in place.
                val sceneExt = ext ?: ConversationMsgExt()
                if (StringUtils.isBlankOrNull(sceneExt.source)) {
                    sceneExt.source = "conversation"
                }
                val sceneType = sceneExt.source
                val liveId = sceneExt.liveId.toString()
                val roomId = sceneExt.roomId.toString()
                val mode = sceneExt.mode
                val conversationId = sceneExt.conversationId
                val checkRes = addFriendRepo.checkAddFriend(
                    targetId, sceneType, liveId, roomId, mode, conversationId, friendRequestId
                )
                if (checkRes != null) {
                    // Copies the check result with the target id and the scene values placed in
                    // its source fields, for the dialog to read.
                    val res = checkRes.copy(
                        targetId = targetId,
                        source = sceneExt.source,
                        sourceTitle = liveId,
                        sourceSubtitle = roomId,
                        sourceCount = mode,
                        sourceId = conversationId,
                    )
                    // Dialog work has to run on the main thread.
                    withContext(Dispatchers.Main) {
                        showConfirmDialog(res)
                    }
                }
            } catch (e: Exception) {
                // Any exception from the repository lookup or the check is printed, and no dialog
                // is shown.
                e.printStackTrace()
            }
        }
    }

    private fun showConfirmDialog(liveAddFriendData: LiveAddFriendState) {
        val topActivity = AppContextHolder.getCurrentActivity()
        // Without an active FragmentActivity on top, nothing is shown and the result is discarded.
        if (topActivity is FragmentActivity && LifecycleUtils.isActive(topActivity)) {
            // The router picks the destination from the state and receives the state under
            // add_friend_data; only a DialogFragment result is shown.
            val navigate = Router.navigate(
                getDialogRoute(liveAddFriendData),
                "add_friend_data" to liveAddFriendData
            )
            val tag = "AddFriendConfirmDialogFragment"
            (navigate as? DialogFragment)?.show(topActivity.supportFragmentManager, tag)
        }
    }

}
