/*
 * Route callbacks for messaging and live features. Each method reads its parameters from a router
 * Route by key, then either returns a value or starts an activity or live-room flow. Returned
 * values include a fragment class, the current live room, a top activity, a flag or a drawable.
 * Contexts and activities come from AppContextHolder, never from the route. goMessageDetail ends
 * in startConversation, both directly and from its chat-creation callback, and startConversation
 * picks launch flags from the MessageActivity currently on top. getRoomBackground serves a cached
 * image file and, on a miss, queues a download and returns null.
 */
package app.lifecycle

import invite.InviteHandler
import router.Route as Route2
import routing.RouteExtras
import liveapi.LiveStrings
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.bubble.BubbleDrawableLoader
import app.bubble.BubbleImageCache
import app.i18n.ResourceHelper
import app.logging2.LoggerFacade
import app.text.StringUtils
import com.ixradex.feature.live.api.LiveRoomApi
import com.ixradex.feature.message.conversation.ConversationFragment
import com.ixradex.feature.message.conversation.FriendsConversationFragment
import com.pelvinix.ixradex.MainActivity
import com.pelvinix.ixradex.feature.message.detail.MessageActivity
import com.pelvinix.ixradex.feature.message.detail.MessageDialogActivity
import com.obrovan.core.common.bubble.MsgBubbleInfoData
import com.obrovan.data.live.bean.AbsLiveRoom
import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.message.bean.ConversationMsgExt
import room.RoomType
import java.io.File
import live.jalredex.Live1v1RoomModule
import analytics.Analytics
import tasks.TaskRunner
import app.storage.AppContextHolder
import toast.ToastHelper
import router.Router
import chat.ChatModule

/**
 * 消息路由处理器
 */
internal object MessageRouteHandler {

    /**
     * Log tag shared by this handler's log calls.
     */
    private val tag = MessageRouteHandler::class.java.simpleName

    /**
     * Returns the conversation list fragment class; the route is ignored.
     */
    @JvmStatic
    fun conversationFragment(@Suppress("UNUSED_PARAMETER") r: Route2): Class<out Fragment> {
        return ConversationFragment::class.java
    }

    /**
     * Returns the friends conversation fragment class; the route is ignored.
     */
    @JvmStatic
    fun friendsConversationFragment(@Suppress("UNUSED_PARAMETER") r: Route2): Class<out Fragment> {
        return FriendsConversationFragment::class.java
    }

    /**
     * Returns whatever room LiveRoomApi reports as current, which may be null.
     */
    @JvmStatic
    fun currentLiveRoom(@Suppress("UNUSED_PARAMETER") r: Route2): LiveRoom? {
        return LiveRoomApi.getCurrentRoom()
    }

    /**
     * Looks up a MessageDialogActivity through AppContextHolder.findTop and passes a null result
     * through.
     */
    @JvmStatic
    fun messageDialogFragment(@Suppress("UNUSED_PARAMETER") r: Route2): FragmentActivity? {
        return AppContextHolder.findTop(MessageDialogActivity::class.java)
    }

    /**
     * Brings MainActivity forward on the tab given by "tab_index", defaulting to 0. NEW_TASK is
     * needed because the application context, not an activity, starts it. CLEAR_TOP with
     * SINGLE_TOP reuses an existing MainActivity, removing the activities above it, and delivers
     * the intent to that instance instead of creating a new one.
     */
    @JvmStatic
    fun openMainTab(r: Route2) {
        val tabIndex = r.getInt("tab_index", 0)
        val context = AppContextHolder.getAppContext()
        val intent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra("tab_index", tabIndex)
        }
        context.startActivity(intent)
    }

    /**
     * Opens a conversation from route parameters. "key_single_task" defaults to true and is only
     * honoured on the direct path. When chat creation is used, the chat repository loads history
     * for "key_target_id" and "key_source", and the returned conversation opens with singleTask
     * forced to true.
     */
    @JvmStatic
    fun goMessageDetail(r: Route2) {
        val conversationId = r.getString("key_conversation_id") ?: ""
        val sync = r.getBoolean("key_sync", false)
        val singleTask = r.getBoolean("key_single_task", true)
        val createChat = r.getBoolean("key_create_chat", false)
        val recomId = r.getString("sensors_prop.recom_id", "") ?: ""
        val extraUrl = r.getString("key_extra_url")
        val conversationMsgExt = r.getObject("conversation_msg_ext", ConversationMsgExt::class.java)

        LoggerFacade.logDebug(tag, "goMessageDetail :: conversationId = $conversationId, sync = $sync, source = ${conversationMsgExt?.source}")

        // "0" is treated like a missing id. For example, id "0" with "key_create_chat" false opens
        // nothing at all.
        if (!StringUtils.isBlankOrNull(conversationId) && conversationId != "0") {
            startConversation(conversationId, sync, singleTask, recomId, conversationMsgExt, extraUrl)
        } else if (createChat) {
            val targetId = r.getString("key_target_id") ?: ""
            val source = r.getString("key_source") ?: ""
            // If getChatRepository() returns null, or the callback receives null, no conversation
            // is opened.
            ChatModule.getChatRepository()?.loadHistory(targetId, source) { messageDetail ->
                LoggerFacade.logDebug(tag, "goMessageDetail :: createChat it = $messageDetail")
                messageDetail?.let {
                    startConversation(it.conversationId, sync, true, recomId, conversationMsgExt, extraUrl)
                }
            }
        }
    }

    /**
     * Reports LiveRoomApi's room-active flag; the route is unused.
     */
    @JvmStatic
    fun isInLiveRoom(@Suppress("UNUSED_PARAMETER") r: Route2): Boolean {
        return LiveRoomApi.isRoomActive()
    }

    /**
     * True only when the current activity is a MessageActivity whose target id equals the route's
     * "target_id". A missing "target_id" matches only if getTargetId() also returns null.
     */
    @JvmStatic
    fun isCurrentConversation(r: Route2): Boolean {
        val targetId = r.getString("target_id")
        val activity = AppContextHolder.getCurrentActivity()
        return activity is MessageActivity &&
                targetId == activity.getTargetId()
    }

    /**
     * Enters a live room, but stops with the in-call toast while the current room is a 1v1 video
     * or voice call. It prefers a room object passed raw under "room" and otherwise joins by
     * "room_id", "live_id" and "mode". Either path gets a fresh Intent carrying the route's
     * extras.
     */
    @JvmStatic
    fun joinLiveRoom(r: Route2) {
        val currentRoom = LiveRoomApi.getCurrentRoom()
        if ((currentRoom != null && currentRoom.mode == RoomType.LIVE_1V1_VIDEO.code()) ||
            (currentRoom != null && currentRoom.mode == RoomType.LIVE_1V1_VOICE.code())
        ) {
            ToastHelper.show(ResourceHelper.getStringForContext(AppContextHolder.getAppContext(), LiveStrings.inCallTip))
            return
        }

        val context = AppContextHolder.getCurrentActivity()
        val rawRoom = r.getRaw("room")
        // Safe casts: a value of another type under "room" or "room_ext" becomes null instead of
        // throwing.
        val room = rawRoom as? AbsLiveRoom

        val rawExt = r.getRaw("room_ext")
        var roomExt = rawExt as? EnterRoomExt

        val roomId = r.getString("room_id")
        val liveId = r.getString("live_id")
        val mode = r.getInt("mode")
        val source = r.getString("source")
        val followWho = r.getString("follow_who")
        val chestUuid = r.getString("chest_uuid")
        val allowedJoinOtherRoomDirect = r.getBoolean("allowed_join_other_room", false)
        val startRoomIgnoreMic = r.getString("start_room_ignore_mic")
        val isHighPriorityMember = r.getBoolean("is_high_priority_member", false)

        LoggerFacade.logInfo(
            tag,
            "joinLiveRoom :: context = $context, roomId = ${room?.roomId ?: roomId}, liveId = ${room?.liveId ?: liveId}, mode = ${room?.liveMode ?: mode}, source = $source, followWho = $followWho, startRoomIgnoreMic = $startRoomIgnoreMic ,allowedJoinOtherRoomDirect :: $allowedJoinOtherRoomDirect"
        )

        // An EnterRoomExt is created only when a source, follower id or chest uuid needs storing.
        // The route source fills in only a blank source, while fromWhoId and chestUuid overwrite.
        // For example, an ext with source "push" and a route source of "feed" keeps "push".
        if (!StringUtils.isBlankOrNull(source)) {
            roomExt = roomExt ?: EnterRoomExt()
            if (StringUtils.isBlankOrNull(roomExt.source)) {
                roomExt.source = source
            }
        }

        if (!StringUtils.isBlankOrNull(followWho)) {
            roomExt = roomExt ?: EnterRoomExt()
            roomExt.fromWhoId = followWho
        }

        // This check uses isNullOrEmpty rather than isBlankOrNull, so a whitespace-only chest uuid
        // is still stored.
        if (!chestUuid.isNullOrEmpty()) {
            roomExt = roomExt ?: EnterRoomExt()
            roomExt.chestUuid = chestUuid
        }

        // Applied only if an ext exists; with no ext, the high-priority flag is not passed on.
        roomExt?.isHighPriorityMember = isHighPriorityMember

        val intent = Intent()
        RouteExtras.attach(intent, r.getExtras())

        // The room object wins over the id fields. The id-based call receives raw route values,
        // which may be null, for the id, live id and source fields.
        if (room == null) {
            LiveRoomApi.joinLiveRoomById(
                context, intent, roomId, liveId, mode, roomExt, allowedJoinOtherRoomDirect
            )
        } else {
            LiveRoomApi.joinLiveRoom(context, intent, room, roomExt, null, allowedJoinOtherRoomDirect)
        }
    }

    /**
     * Starts the 1v1 match flow from the current activity, passing route values straight through
     * in the parameter order Live1v1RoomModule takes. No value is checked or defaulted here.
     */
    @JvmStatic
    fun openCallInfo(r: Route2) {
        Live1v1RoomModule.startLive1v1Match(
            AppContextHolder.getCurrentActivity(),
            r.getInt("mode"),
            r.getInt("call_type"),
            r.getString("nickname"),
            r.getString("avatar"),
            r.getString("target_id"),
            r.getInt("payRole"),
            r.getString("experienceDesc"),
            r.getString("incomeText"),
            r.getString("consumeText"),
            r.getInt("male_experience_card_num"),
            r.getString("action_connect_label")
        )
    }

    /**
     * Asks LiveRoomApi to rejoin the current room in the route's mode, using the current activity.
     */
    @JvmStatic
    fun openLiveRoom(r: Route2) {
        val context = AppContextHolder.getCurrentActivity()
        val mode = r.getInt("mode")

        LoggerFacade.logInfo(tag, "openLiveRoom :: context = $context, mode = $mode")
        LiveRoomApi.rejoinCurrentRoom(context, mode)
    }

    /**
     * Hands "key_invite_type" to InviteHandler.dispatch unchanged.
     */
    @JvmStatic
    fun handleInviteType(r: Route2) {
        val inviteType = r.getInt("key_invite_type")
        InviteHandler.dispatch(inviteType)
    }

    /**
     * Returns the drawable named by the route's "url", read from bubbleDir + name + ".png". For
     * example, "bg1" is looked up as bubbleDir followed by "bg1.png". A non-empty cached file is
     * loaded. A missing or zero-length file queues a download of a MsgBubbleInfoData whose
     * send_bg_url is that name, and this call returns null.
     */
    fun getRoomBackground(r: Route2): Drawable? {
        val imageName = r.getString("url")
        LoggerFacade.logVerbose(tag, "room_bg -> getNineImageDrawable :: url = $imageName")
        if (!imageName.isNullOrEmpty()) {
            val dir = BubbleImageCache.bubbleDir + imageName + ".png"
            val file = File(dir)
            LoggerFacade.logVerbose(tag, "room_bg -> getNineImageDrawable :: file exists = ${file.exists()}")
            return if (file.exists() && file.length() > 0) {
                BubbleDrawableLoader.load(file)
            } else {
                // The download runs on TaskRunner and its callback ignores the result, so the
                // caller is not notified.
                TaskRunner.execute {
                    BubbleImageCache.downloadBubbleInfo(
                        arrayListOf<MsgBubbleInfoData>().apply {
                            add(MsgBubbleInfoData().apply {
                                send_bg_url = imageName
                            })
                        }
                    ) { _ -> }
                }
                null
            }
        }
        // A missing or empty "url" returns null without starting a download.
        return null
    }

    // ------------------------------------------------------------------
    // shared helper
    // ------------------------------------------------------------------

    fun startConversation(
        conversationId: String?,
        sync: Boolean,
        singleTask: Boolean = true,
        recommId: String?,
        conversationMsgExt: ConversationMsgExt? = null,
        extraUrl: String?
    ) {
        // Launches MessageActivity from the application context. Reuse flags are added only when
        // singleTask is set and either no MessageActivity is on top or the top one already holds
        // this conversation id. A top MessageActivity showing another conversation gets a launch
        // with NEW_TASK only.
        try {
            val context = AppContextHolder.getAppContext()
            val intent = Intent(context, MessageActivity::class.java)
            val activity = AppContextHolder.findTop(MessageActivity::class.java)
            val activityConversationId = activity?.conversationId

            if (activity == null || activityConversationId == conversationId) {
                if (singleTask) {
                    // A non-null canHandle result for the live-room activity path selects
                    // REORDER_TO_FRONT. That flag moves an existing MessageActivity forward
                    // without clearing what sits above it. Otherwise, CLEAR_TOP with SINGLE_TOP is
                    // used.
                    val isLiveRoomExist = Router.canHandle("/live/get_live_room_activity") != null
                    intent.addFlags(
                        if (isLiveRoomExist) {
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        } else {
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        }
                    )
                }
            }

            intent.putExtra("key_conversation_id", conversationId)
            intent.putExtra("key_sync", sync)
            intent.putExtra("sensors_prop.recom_id", recommId)
            intent.putExtra("key_extra_url", extraUrl)
            // Needed because the start comes from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Failures are logged and reported to analytics with the exception message, not
            // rethrown.
            LoggerFacade.logError(tag, "goConversationDetail e :: ${e.message}")
            Analytics.getTracker().track("/feature/message/message_intent") {
                put("error", e.message.toString())
            }
        }
    }
}
