/*
 * Listens for 1v1 call messages arriving over the NIM chat channel and turns them into invite
 * screens, room joins or dismissals, plus analytics and log reports. onLogin creates an IO
 * coroutine scope and attaches the chat listener, and onLoginOut detaches it and cancels the
 * scope; every launch goes through the nullable scope, so nothing runs outside that window. An
 * invite that arrives while the app is in the background is kept in mCallData and mIsFullTheme.
 * When a foreground event comes in, the server is asked whether the call is still live before the
 * kept invite is shown and cleared. UI calls are switched onto Dispatchers.Main from the IO scope.
 */
package live.jalredex

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.storage.AppContextHolder
import toast.ToastHelper
import message.ChatMessage
import app.im.ImBusRegistry
import json.JsonParser
import app.live.report.LiveLogReporter
import app.velralix.api.LiveRoom1v1Api
import app.model.ImChannelType
import network.ApiClient
import router.Router
import storage.KeyValueStore
import app.text.StringUtils
import com.ixradex.feature.live.jalredex.bean.LiveMatchOperateBean
import com.ixradex.feature.live.jalredex.match.Live1v1InviteHalfActivity
import com.ixradex.feature.live.jalredex.match.Live1v1MatchActivity
import com.obrovan.core.common.event.AppForegroundEvent
import eventbus.EventBusHelper
import listener3.EventHandler
import operate.LiveMatchOperateType
import org.json.JSONObject
import ND.l_2

object Live1v1ImMsgObserver {

    private val TAG = Live1v1ImMsgObserver::class.java.simpleName

    /**
     * The pending invite that was received in the background, with mIsFullTheme picking a
     * full-screen or half-screen prompt for it; both are reset together by clearCallData.
     */
    private var mCallData: LiveMatchOperateBean? = null
    private var mIsFullTheme = false

    /**
     * Null before onLogin and after onLoginOut, and every scope?.launch is then a no-op, so
     * messages and room checks in that time are dropped.
     */
    private var scope: CoroutineScope? = null

    private val imMessageListener: EventHandler<ChatMessage> = object : EventHandler<ChatMessage> {
        override fun onEvent(chatMessage: ChatMessage) {
            scope?.launch {
                val json = JsonParser.parseObject(chatMessage.content)
                getLive1v1Logger().logDebug(TAG) {
                    "mImMessageObserver :: content = ${chatMessage.content}"
                }
                // A message that fails to parse gives a null json, and an unknown msgType matches
                // no branch, so both are ignored.
                when (json?.optString("msgType")) {
                    "PRIVATE_CHAT_OPERATE" -> {
                        // 邀请
                        handleInviteMessage(json)

                    }

                    "UNIVERSAL_TOAST" -> {
                        // optString returns an empty string for a missing key, which the next
                        // check skips, so no blank toast is shown.
                        val toast = json.optString("toast")
                        if (toast.isNotEmpty()) {
                            withContext(Dispatchers.Main) {
                                ToastHelper.show(toast)
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * With isAfterForeground true, a confirmed call replays the stored invite; otherwise the
     * server response itself is treated as an invite.
     */
    fun checkInCall1v1Room(memberId: String?, isAfterForeground: Boolean = false) {
        getLive1v1Logger().logDebug(TAG) {
            "1v1_push -> checkInCall1v1Room :: targetId = ${memberId}, isAfterForeground = ${isAfterForeground}"
        }
        // Null or blank ids return before any network call.
        if (StringUtils.isBlankOrNull(memberId)) {
            return
        }
        scope?.launch {
            val res = ApiClient.service(LiveRoom1v1Api::class.java)
                .checkRoomBeforeJoin(memberId.orEmpty()).execute(true, false)
            val bodyStr = res?.rawBody
            getLive1v1Logger().logDebug(TAG) {
                "1v1_push -> checkInCall1v1Room :: bodyStr = ${bodyStr}"
            }
            val json = JsonParser.parseObject(bodyStr)
            val data = json?.optJSONObject("data")
            // The call only counts as still live when the response's data object holds a member
            // object; otherwise nothing happens and any stored invite stays.
            if (data?.optJSONObject("member") != null) {
                if (isAfterForeground) {
                    withContext(Dispatchers.Main) {
                        handleImCallWhenForeground()
                    }
                } else {
                    // Passing true makes this invite open full-screen if the app is in the
                    // foreground, as though the user were already in the target's chat.
                    handleInviteMessage(data, true)
                }
            }
        }
    }

    fun clearCallData() {
        getLive1v1Logger().i(TAG, "1v1_push -> clear ::")
        mCallData = null
        mIsFullTheme = false
    }

    /**
     * Shows the stored background invite on the main thread and then clears it, so a later
     * foreground event finds nothing left to show.
     */
    private fun handleImCallWhenForeground() {

        getLive1v1Logger().logDebug(TAG) {
            "1v1_push -> handleInviteMessage handleImCallWhenForeground :: mIsFullTheme = ${mIsFullTheme} ,actionConnectLabel :: ${mCallData?.actionConnectLabel}"
        }
        mCallData?.run {
            Message1v1Reporter.instance.track("show") {
                put("op", LiveMatchOperateType.CALL.combineWith(mCallData?.operate ?: -1))
                put("mode", mCallData?.mode.toString())
                put("target_id", mCallData?.memberId.toString())
                put("pay_role", mCallData?.payRole.toString())
                put("action_connect_label", mCallData?.actionConnectLabel)
            }
            if (mIsFullTheme) {
                Live1v1RoomModule.startLive1v1Match(
                    AppContextHolder.getContext(),
                    mode,
                    LiveMatchOperateType.ACCEPT.code,
                    nickname,
                    avatarUrl,
                    memberId,
                    payRole,
                    experienceDesc,
                    incomeText,
                    consumeText,
                    maleExperienceCardNum,
                    actionConnectLabel
                )
            } else {
                // The stored bean itself (this inside run) is handed to the half-screen prompt.
                Live1v1InviteHalfActivity.start(Live1v1RoomModule.context, this)
            }
        }
        clearCallData()
    }

    /**
     * Each (action_connect_label, op) pair is handled at most once, because a flag for it is
     * written to KeyValueStore. For example, label "x7" with op 3 gives the key "x7-3", and a
     * repeat of that message, whether from IM or from checkInCall1v1Room, returns at the
     * hasHandled check. Missing numeric fields read as 0 through optInt.
     */
    private suspend fun handleInviteMessage(json: JSONObject, isAfterForeground: Boolean = false) {
        val actionConnectLabel = json.optString("action_connect_label")
        val operate = json.optInt("op")
        val key = "${actionConnectLabel}-${operate}"
        val hasHandled = KeyValueStore.instance().getBoolean(key,false)
        getLive1v1Logger().logDebug(TAG) {
            "handleInviteMessage :: hasHandled = ::${hasHandled} ,actionConnectLabel :: ${actionConnectLabel} ,operate :: ${operate} ,thread :: ${Thread.currentThread().name}"
        }
        if (hasHandled) {
            return
        }
        // The flag is written before any work is done, so a failure further down still marks the
        // pair as handled.
        KeyValueStore.instance().put(key,true)
        // A new unhandled message drops any invite still waiting from the background.
        clearCallData()

        val mode = json.optInt("mode")
        val liveId = json.optInt("live_id")
        val roomId = json.optInt("room_id")
        val payRole = json.optInt("pay_role")
        val experienceDesc = json.optString("experience_desc")
        val incomeText = json.optString("income_text")
        val consumeText = json.optString("consume_text")
        val maleExperienceCardNum: Int = json.optInt("male_experience_card_num")

        val member = json.optJSONObject("member")
        val memberId = member?.optString("id")
        val nickname = member?.optString("nickname")
        val avatarUrl = member?.optString("avatar_url")
        // When the member object is absent, age and gender fall back to 0, and id, nickname and
        // avatar are null.
        val age = member?.optInt("age") ?: 0
        val gender = member?.optInt("sex") ?: 0

        Message1v1Reporter.instance.track("im_received") {
            put("op", LiveMatchOperateType.CALL.combineWith(operate))
            put("mode", mode.toString())
            put("live_id", liveId.toString())
            put("room_id", roomId.toString())
            put("target_id", memberId.toString())
            put("pay_role", payRole.toString())
            put("action_connect_label", actionConnectLabel)
        }

        val duration = json.optInt("countdown")
        val output = LiveMatchOperateBean(
            operate, mode, liveId, roomId, memberId, avatarUrl, nickname,
            gender, age, duration, payRole, experienceDesc, incomeText, consumeText,
            maleExperienceCardNum, actionConnectLabel
        )
        // 开始邀请1v1
        if (operate == LiveMatchOperateType.CALL.code) {
            LiveLogReporter.step(2)
            val result =
                Router.route("/live/1v1_target_message", "target_id" to memberId)
            // Any route result that is not a Boolean becomes null, and is treated like false
            // below.
            val isTargetMessage = result as? Boolean
            getLive1v1Logger().i(TAG, "isTargetMessage :: ${isTargetMessage}")
            // In the foreground the invite is shown at once; in the background it is only stored,
            // to be replayed after checkInCall1v1Room confirms it.
            if (AppContextHolder.isForeground()) {
                Message1v1Reporter.instance.track("show") {
                    put("op", LiveMatchOperateType.CALL.combineWith(operate))
                    put("mode", mode.toString())
                    put("target_id", memberId.toString())
                    put("pay_role", payRole.toString())
                    put("action_connect_label", actionConnectLabel)
                }
                // Full screen when coming from the foreground check or when the route reports
                // true. For example, with isAfterForeground false and a null route result, the
                // half-screen prompt opens instead.
                if (isAfterForeground || isTargetMessage == true) {
                    // 聊天界面,直接全屏拉起
                    withContext(Dispatchers.Main) {
                        Live1v1RoomModule.startLive1v1Match(
                            AppContextHolder.getContext(),
                            mode,
                            LiveMatchOperateType.ACCEPT.code,
                            nickname,
                            avatarUrl,
                            memberId,
                            payRole,
                            experienceDesc,
                            incomeText,
                            consumeText,
                            maleExperienceCardNum,
                            actionConnectLabel
                        )
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Live1v1InviteHalfActivity.start(Live1v1RoomModule.context, output)
                    }
                }
            } else {
                // 记录数据，用户前后台切换时主动唤起
                mCallData = output
                // The same full-screen rule as the foreground branch, kept for
                // handleImCallWhenForeground to apply later.
                mIsFullTheme = isAfterForeground || isTargetMessage == true
            }
            Message1v1Reporter.instance.track("im_invited") {
                put("op", LiveMatchOperateType.CALL.combineWith(operate))
                put("mode", mode.toString())
                put("live_id", liveId.toString())
                put("room_id", roomId.toString())
                put("target_id", memberId)
                put("pay_role", payRole.toString())
                put("action_connect_label", actionConnectLabel)
            }
            // Reported whether the invite was shown now or stored.
            LiveLogReporter.reportInvited(operate, mode.toString(), isTargetMessage == true, memberId ?: "", nickname ?: "")
        } else {
            when (operate) {
                // A cancel closes both the half-screen prompt and the full-screen match screen,
                // whichever is open.
                LiveMatchOperateType.CANCEL.code -> {
                    // 取消邀请
                    withContext(Dispatchers.Main) {
                        Live1v1InviteHalfActivity.finishIfShowing()
                        Live1v1MatchActivity.dismiss()
                    }
                    Message1v1Reporter.instance.track("im_cancelled") {
                        put("op", LiveMatchOperateType.CALL.combineWith(operate))
                        put("mode", mode.toString())
                        put("live_id", liveId.toString())
                        put("room_id", roomId.toString())
                        put("target_id", memberId)
                        put("pay_role", payRole.toString())
                        put("action_connect_label", actionConnectLabel)
                    }
                }

                // An accept joins the room, and the trailing callback dismisses the match screen.
                // Room and live ids are passed as strings built from optInt, so a missing id
                // arrives as "0".
                LiveMatchOperateType.ACCEPT.code -> {

                    // 同意邀请
                    withContext(Dispatchers.Main) {
                        Live1v1RoomModule.joinLive1v1Room(
                            roomId.toString(),
                            liveId.toString(),
                            mode,
                            memberId,
                            null,
                            payRole,
                            incomeText,
                            consumeText,
                            experienceDesc,
                            maleExperienceCardNum,
                            true,
                            actionConnectLabel
                        ) {
                            Live1v1MatchActivity.dismiss()
                        }
                    }
                    // The session id is read from LiveLogReporter here, not from the message.
                    LiveLogReporter.reportAccepted(
                        operate, mode.toString(),
                        roomId.toString(), liveId.toString(), LiveLogReporter.getSessionId(),
                        memberId ?: "", nickname ?: ""
                    )
                    Message1v1Reporter.instance.track("im_accepted") {
                        put("op", LiveMatchOperateType.CALL.combineWith(operate))
                        put("mode", mode.toString())
                        put("live_id", liveId.toString())
                        put("room_id", roomId.toString())
                        put("target_id", memberId)
                        put("pay_role", payRole.toString())
                        put("action_connect_label", actionConnectLabel)
                    }
                }

                // A refusal only closes the full-screen match screen; a half-screen prompt is not
                // closed in this branch.
                LiveMatchOperateType.REFUSE.code -> {
                    // 拒绝邀请
                    withContext(Dispatchers.Main) {
                        Live1v1MatchActivity.dismiss()
                    }
                    Message1v1Reporter.instance.track("im_refused") {
                        put("op", LiveMatchOperateType.CALL.combineWith(operate))
                        put("mode", mode.toString())
                        put("live_id", liveId.toString())
                        put("room_id", roomId.toString())
                        put("target_id", memberId)
                        put("pay_role", payRole.toString())
                        put("action_connect_label", actionConnectLabel)
                    }
                }
            }
        }
        // Runs for every message that passes the duplicate check, including op values that match
        // none of the branches above.
        LiveLogReporter.reportPrivateChat(operate, mode.toString(), roomId.toString(), liveId.toString(), "PRIVATE_CHAT_OPERATE", memberId ?: "", nickname ?: "")
    }

    @l_2
    fun receiverAppForegroundEvent(event: AppForegroundEvent) {
        // Does nothing unless an invite was stored while the app was in the background.
        getLive1v1Logger().logDebug(TAG) {
            "1v1_push -> receiverAppForegroundEvent :: mCallData is null = ${mCallData == null}"
        }
        mCallData?.run {
            // A stored invite with a null memberId is left in place and is never checked.
            memberId?.let {
                checkInCall1v1Room(it, true)
            }
        }
    }

    /**
     * The scope is created before the chat listener is attached, so the first message already has
     * a scope to launch in.
     */
    fun onLogin(memberId: String?) {
        getLive1v1Logger().logDebug(TAG) {
            "onLogin memberId :: $memberId"
        }
        EventBusHelper.register(this@Live1v1ImMsgObserver)
        scope = CoroutineScope(Dispatchers.IO + CoroutineName("Live1v1ImMsgObserver"))
        ImBusRegistry.get(ImChannelType.NIM)?.addChatListener(imMessageListener)
    }

    /**
     * Cancelling the scope also stops room checks and message handling that are still running, and
     * setting it to null turns later launches into no-ops.
     */
    fun onLoginOut() {
        getLive1v1Logger().logDebug(TAG) {
            "onLoginOut clear memberId"
        }
        EventBusHelper.unregister(this@Live1v1ImMsgObserver)
        ImBusRegistry.get(ImChannelType.NIM)?.removeChatListener(imMessageListener)
        scope?.cancel()
        scope = null
    }
}
