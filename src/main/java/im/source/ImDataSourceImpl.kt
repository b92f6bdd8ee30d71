/*
 * Connects one current IM chat room to coroutine flows. Entering a room logs in first if needed,
 * then registers four listeners on the NIM service. Incoming messages are filtered by the stored
 * room id and split between a room flow and a global flow, and the global flow is also parsed from
 * JSON into typed live events. Connection changes, kick-outs and join results are published as
 * text events on a state flow. After a join attempt, a watchdog job may re-enter the room 30
 * seconds later or re-arm itself; leaving the room removes the listeners, exits it and cancels
 * that job.
 */
package im.source

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapNotNull

import app.live.event.BannerEvent
import app.live.event.EmptyEvent
import app.live.event.FlagEvent
import app.live.event.Live1v1ConsumeTip
import app.live.event.LiveEvent
import app.live.event.MatchPriorityEvent
import app.live.event.MemberJoinEvent
import app.live.event.MemberLeaveEvent
import app.live.event.MemberMuteEvent
import app.live.event.MicSeatEvent
import app.live.event.MicStateEvent
import app.live.event.NoticeEvent
import app.live.event.OptionalTextEvent
import app.live.event.PairEvent
import app.live.event.SwitchEvent
import app.live.event.TargetedMessage
import app.live.event.TipEvent
import app.live.event.ToastEvent

import app.live3.RoomMemberMapper
import app.model.BubbleInfoHolder
import app.model.ImConnectionStatus
import app.model.ImChannelType
import app.model.KickOutInfo

import app.text.StringUtils
import app.i18n.ResourceHelper
import app.storage.AppContextHolder
import app.common.AppConfig
import livecore.ErrorStrings
import app.config.LogFactory
import app.scene.SceneTrack
import json.JsonParser
import app.im.ImBusRegistry
import analytics.Analytics
import callback.ResultCallback
import listener3.EventHandler
import listener3.EventListener
import listener3.ValueCallback2
import message.ChatMessage
import chat.ChatRoomInfo
import chat.RoomChatMessage

import com.obrovan.core.im.common.bean.ImLoginBean
import com.obrovan.data.live.datasource.server.response.RoomMemberBean

/**
 * Keeps at most one room id in chatRoomId; every listener, the watchdog and putString compare
 * against it, so that field decides which room's events pass through.
 */
class ImDataSourceImpl : ImDataSource {

    /**
     * The kick-out observer builds its event text from this prefix, giving
     * "kickout_violate_regulations".
     */
    companion object {
        /**
         * 被踢出房间
         */
        const val kickOutTypeKey = "kickout"
    }
    /**
     * 标签：ImDataSourceImpl
     */
    private val TAG : String = ImDataSourceImpl::class.java.simpleName
    /**
     * 是否打印控制消息日志
     */
    private val isLogEnabled: Boolean = AppConfig.config().imStatusEnabled()
    /**
     * Im状态开关
     */
    private val mImStatusSwitch by lazy {
        // Because the value is read lazily, the config is read once, on the first startImStatusJob
        // call, and later config changes are not seen.
        AppConfig.config().imStatusAndroid
    }
    /**
     * 当前房间Id
     */
    private var chatRoomId: String? = null

    /**
     * 房间消息流
     */
    private val roomMessageFlow : MutableSharedFlow<RoomChatMessage> = MutableSharedFlow()

    /**
     * 聊天室消息监听
     */
    private val chatRoomListener = object : EventHandler<RoomChatMessage> {
        // emit suspends, so it runs in a launched coroutine. MutableSharedFlow() has no replay or
        // buffer, so emit waits for every current subscriber, and a message that arrives with no
        // subscriber is lost.
        override fun onEvent(event: RoomChatMessage) {
            // chatRoomId is read when the coroutine runs, not when the message arrives. Messages
            // from other sessions, or any message while no room id is set, are dropped.
            GlobalScope.launch {
                // chatRoomId 不为空，并且等于chatRoomId
                if (!StringUtils.isBlankOrNull(chatRoomId) && !StringUtils.isBlankOrNull(event.sessionId)
                    && chatRoomId == event.sessionId) {
                    // In-room custom messages (the app's JSON) go to the global message flow,
                    // flagged isGlobal = false so collectors can tell them from real global
                    // messages. Text and image messages go to roomMessageFlow.
                    if (event.type == RoomChatMessage.Type.CUSTOM) {
                        event.isGlobal = false
                        // Because controlEventFlow maps globalMessageFlow, custom messages from
                        // the room are also parsed into live events.
                        globalMessageFlow.emit(event)
                    } else {
                        roomMessageFlow.emit(event)
                    }
                }
            }
        }
    }
    /**
     * 全局消息流
     */
    private val globalMessageFlow : MutableSharedFlow<ChatMessage> = MutableSharedFlow()
    /**
     * 全局消息监听
     */
    private val globalMsgListener  =  object : EventHandler<ChatMessage> {
        // No room filter is applied here. Every chat message from this listener is marked global
        // and emitted, so it reaches both observeEffects and the control event parser.
        override fun onEvent(event: ChatMessage) {
            LogFactory.logger().logVerbose(TAG, "globalMessage :: type = ${event.type()}")
            GlobalScope.launch {
                event.isGlobal = true
                globalMessageFlow.emit(event)
            }
        }
    }

    /**
     * 踢出观察者
     */
    private val kickOutObserver =
        object : ValueCallback2<KickOutInfo> {
            // Only a manager kick-out for the current room has any effect. Other statuses and
            // other rooms are ignored.
            override fun onValue(share: KickOutInfo, expire: ImChannelType) {
                if (KickOutInfo.KickOutStatus.KICK_OUT_BY_MANAGER == share.status) {
                    val roomId: String? = share.roomId
                    LogFactory.logger()
                        .logVerbose(
                            TAG,
                            "kickOutObserver :: roomId = $roomId, chatRoomId = $chatRoomId"
                        )
                    // The blank check also covers a null roomId, which would otherwise match a
                    // null chatRoomId.
                    if (!StringUtils.isBlankOrNull(roomId) && (roomId == chatRoomId)) {
                        GlobalScope.launch {
                            imStateFlow.emit(
                                OptionalTextEvent.TextFlagEvent(
                                    "${kickOutTypeKey}_violate_regulations",
                                    true
                                )
                            )
                        }
                        // Tracking runs right away on the callback thread, whether or not the
                        // launched emit has run yet.
                        Analytics.tracker().track("/core/im/kick_out_by_manager") {
                            put("chat_room_id", roomId.toString())
                            put("reason", "violate_regulations")
                        }
                    }
                }
            }
        }
    /**
     * 聊天室观察者
     */
    private val chatRoomObserver =
        object : EventListener<BubbleInfoHolder> {

            // Maps connection status for the current room onto imStateFlow. LOGINED clears any
            // error text, UNLOGIN and NET_BROKEN show a localized default error, and other
            // statuses leave the state as it is.
            override fun onEvent(data: BubbleInfoHolder) {
                if (data != null) {
                    // 获取聊天室状态
                    val status = data?.info
                    LogFactory.logger().logInfo(
                        TAG,
                        "chatRoomObserver :: chatRoomStatusChangeData.status = $status roomId = ${data?.label}"
                    )
                    // If both the label and chatRoomId are null, they compare equal and the status
                    // is still applied.
                    if (data?.label == chatRoomId) {
                        when (status) {
                            ImConnectionStatus.LOGINED -> {
                                GlobalScope.launch {
                                    imStateFlow.emit(OptionalTextEvent.EmptyTextEvent())
                                }
                            }
                            ImConnectionStatus.UNLOGIN, ImConnectionStatus.NET_BROKEN -> {
                                GlobalScope.launch {
                                    // The error text is resolved from the application context at
                                    // emit time, so it follows the current locale.
                                    imStateFlow.emit(OptionalTextEvent
                                        .TextFlagEvent(
                                        ResourceHelper.getStringForContext(
                                            AppContextHolder.context(),
                                            ErrorStrings.defaultError
                                        )
                                    ))
                                }
                            }
                            else -> {

                            }
                        }
                    }
                    // Tracked for every status notification, including other rooms. A null label
                    // or status is sent as an empty string.
                    Analytics.tracker().track("/core/im/chat_room_status") {
                        put("chat_room_id", data?.label ?: "")
                        put("status", status?.toString() ?: "")
                    }
                }
            }
        }

    /**
     * Im状态流StateFlow
     */
    private val imStateFlow : MutableStateFlow<OptionalTextEvent> = MutableStateFlow(
        OptionalTextEvent.DefaultTextEvent()
    )
    /**
     * 控制事件流，由全局消息解析而来
     */
    private val controlEventFlow: Flow<LiveEvent> = createControlEventFlow()

    /**
     * 观察控制事件
     */
    override fun observeMessages(): Flow<LiveEvent> {
        // mapNotNull over a shared flow returns a cold flow, so each collector subscribes on its
        // own and parses every message separately.
        return controlEventFlow
    }

    /**
     * Only one job reference is kept; startImStatusJob cancels the previous job before it stores a
     * new one.
     */
    private var statusJob: Job? = null

    /**
     * 进入聊天室，未登录IM时先登录
     *
     * @param key - 聊天室Id
     */
    override fun removeKey(key: String) {
        // A blank key is ignored. Otherwise chatRoomId is set before login finishes, so the
        // message filters already accept the new room while entry is still in progress.
        LogFactory.logger().logDebug(TAG, "im_status -> enterRoom :: roomId = ${key}")
        if (StringUtils.isBlankOrNull(key)) {
            return
        }
        chatRoomId = key
        // 如果未登录则先登录
        if (!ImBusRegistry.isImLogin(true)) {
            // All three login outcomes go on to enterRoomInternal. A failed login still attempts
            // entry, and the result is reported through the enterChatRoom callbacks.
            ImBusRegistry.loginIm(false, true, object :
                ResultCallback<ImLoginBean> {
                override fun onSuccess(data: ImLoginBean) {
                    enterRoomInternal(key)
                }

                override fun onFailed(code: Int) {
                    enterRoomInternal(key)
                }

                override fun onException(exception: Throwable?) {
                    enterRoomInternal(key)
                }
            })
        } else {
            enterRoomInternal(key)
        }
    }

    /**
     * 观察全局消息
     */
    override fun observeEffects(): Flow<ChatMessage> {
        // Carries both real global messages (isGlobal = true) and the current room's custom
        // messages (isGlobal = false).
        return globalMessageFlow
    }

    /**
     * 离开聊天室
     *
     * @param roomId - 聊天室Id
     * @param source - 离开的来源
     */
    override fun putString(roomId: String, source: String) {
        // Teardown runs only when roomId equals chatRoomId. For any other id, this call only
        // records analytics.
        LogFactory.logger().logDebug(TAG, "leaveRoom :: romId = ${roomId}")
        if (roomId == chatRoomId) {
            // Each call fetches the service again; when getService returns null, that step is
            // skipped without error.
            ImBusRegistry.getService(ImChannelType.NIM)?.removeRoomListener(chatRoomListener)
            ImBusRegistry.getService(ImChannelType.NIM)?.removeChatListener(globalMsgListener)
            ImBusRegistry.getService(ImChannelType.NIM)?.removeMemberListener(kickOutObserver)
            ImBusRegistry.getService(ImChannelType.NIM)?.removeGroupListener(chatRoomObserver)
            ImBusRegistry.getService(ImChannelType.NIM)?.exitChatRoom(roomId)
            // Cancelling the watchdog keeps it from re-entering the room that was just left.
            stopImStatusJob("leaveRoom")
        }
        // Recorded on every call, whether or not the room matched.
        Analytics.tracker().track("/core/im/leave_room") {
            put("chat_room_id", roomId)
            put("source", source)
        }
    }

    /**
     * 观察IM状态
     */
    override fun observeNotices(): StateFlow<OptionalTextEvent> {
        // The state starts as DefaultTextEvent. A new collector gets the latest event at once.
        return imStateFlow
    }

    /**
     * 观察房间消息
     */
    override fun observeGifts(): Flow<RoomChatMessage> {
        // Holds only non-custom messages whose session matches the current room.
        return roomMessageFlow
    }

    /**
     * 重置IM状态
     */
    override fun clear() {
        // The reset happens in a launched coroutine. Its order against other launched emits to
        // imStateFlow is not fixed.
        GlobalScope.launch {
            imStateFlow.emit(OptionalTextEvent.DefaultTextEvent())
        }
    }

    /**
     * 进入聊天室，先离开之前的房间
     *
     * @param roomId
     */
    private fun enterRoomInternal(roomId: String) {
        // The previous room is left only when chatRoomId holds a different non-blank id at this
        // moment. removeKey assigns chatRoomId = key before it calls here.
        if (!StringUtils.isBlankOrNull(chatRoomId) && chatRoomId != roomId) {
            putString(chatRoomId!!, "enter_other_room")
        }
        val enterResult = CompletableDeferred<Boolean>()
        ImBusRegistry.getService(ImChannelType.NIM)?.enterChatRoom(roomId, object :
            ResultCallback<ChatRoomInfo> {
            override fun onSuccess(result: ChatRoomInfo) {
                LogFactory.logger().logVerbose(
                    TAG, "im_status -> enterRoom :: onSuccess : channelId = " +
                            "${result.roomId}, memberId = ${result.account}"
                )
                // Removing before adding means repeated successful joins leave each listener
                // registered once rather than several times.
                ImBusRegistry.getService(ImChannelType.NIM)?.removeRoomListener(chatRoomListener)
                ImBusRegistry.getService(ImChannelType.NIM)?.removeChatListener(globalMsgListener)
                ImBusRegistry.getService(ImChannelType.NIM)?.removeMemberListener(kickOutObserver)
                ImBusRegistry.getService(ImChannelType.NIM)?.removeGroupListener(chatRoomObserver)
                ImBusRegistry.getService(ImChannelType.NIM)?.addRoomListener(chatRoomListener)
                ImBusRegistry.getService(ImChannelType.NIM)?.addChatListener(globalMsgListener)
                ImBusRegistry.getService(ImChannelType.NIM)?.addMemberListener("", kickOutObserver);
                ImBusRegistry.getService(ImChannelType.NIM)?.addGroupListener(chatRoomObserver)
                enterResult.complete(true)
                GlobalScope.launch {
                    // An empty text event replaces any earlier error or kick-out text.
                    imStateFlow.emit(OptionalTextEvent.EmptyTextEvent())
                }
                // The monitor records code "0" for success; the exception and failure paths record
                // "1".
                Analytics.monitor().trackApmMonitor("nim_monitor", "enter_room_code", "0") {
                    put("msg", "success")
                    put("room_id", result.roomId ?: "")
                    put("scene", SceneTrack.currentScene() ?: "")
                    put("new_room", "true")
                }
                // With notEnter = false, the watchdog re-arms every 30 seconds while IM stays
                // logged in, and re-enters once login is lost.
                startImStatusJob(false)
            }

            override fun onException(e: Throwable?) {
                LogFactory.logger()
                    .logError(TAG, "im_status -> enterRoom :: onException : message = ${e?.message}")
                enterResult.complete(false)
                GlobalScope.launch {
                    imStateFlow.emit(
                        OptionalTextEvent.TextFlagEvent("Failed to join chat room: ${e?.message ?: ""}")
                    )
                }
                Analytics.monitor().trackApmMonitor("nim_monitor", "enter_room_code", "1") {
                    put("msg", e?.message.toString())
                    put("room_id", chatRoomId.toString())
                    put("scene", SceneTrack.currentScene() ?: "")
                    put("new_room", "true")
                }
                // With notEnter = true, the watchdog re-enters after 30 seconds no matter what the
                // login state is.
                startImStatusJob(true)
            }

            override fun onFailed(code: Int) {
                LogFactory.logger()
                    .logError(TAG, "im_status -> enterRoom :: onFailed : code = $code")
                enterResult.complete(false)
                GlobalScope.launch {
                    imStateFlow.emit(
                        OptionalTextEvent.TextFlagEvent("Failed to join chat room: $code")
                    )
                }
                Analytics.monitor().trackApmMonitor("nim_monitor", "enter_room_code", "1") {
                    put("msg", code.toString())
                    put("room_id", chatRoomId.toString())
                    put("scene", SceneTrack.currentScene() ?: "")
                    put("new_room", "true")
                }
                // Same as the exception path, except that the numeric failure code becomes the
                // message and the monitor text.
                startImStatusJob(true)
            }
        })
    }

    /**
     * Starts the im status job.
     * After 30 seconds it re-enters the chat room unless the room was entered
     * and IM is still logged in.
     */
    private fun startImStatusJob(notEnter: Boolean) {
        // Trace after 30 s: notEnter=false with login present starts another 30 s check;
        // notEnter=false without login calls removeKey, which logs in and re-enters; notEnter=true
        // always calls removeKey. A re-entry starts its next job from the enterRoomInternal
        // callbacks.
        LogFactory.logger()
            .logDebug(
                TAG, "im_status -> startImStatusJob :: " +
                        "mImStatusSwitch = ${mImStatusSwitch}, notEnter = $notEnter"
            )
        // Stopping first means that even when the switch is off or no room is set, any older job
        // is cancelled before the early return.
        stopImStatusJob("startJob")
        if (!mImStatusSwitch) {
            return
        }
        LogFactory.logger()
            .logVerbose(
                TAG, "im_status -> startImStatusJob :: chatRoomId = $chatRoomId"
            )
        if (StringUtils.isBlankOrNull(chatRoomId)) {
            return
        }
        // delay can be cancelled, so stopImStatusJob during the 30 s wait ends the job before the
        // login check runs.
        statusJob = GlobalScope.launch(Dispatchers.IO) {
            delay(30 * 1000L)
            val hasLogin = ImBusRegistry.isImLogin(true)
            LogFactory.logger()
                .logVerbose(
                    TAG, "im_status -> startImStatusJob :: " +
                            "notEnter = $notEnter, isImLogin = $hasLogin"
                )
            if (!notEnter && hasLogin) {
                // This call cancels the running job itself and stores a fresh one. Because nothing
                // suspends after it, the current coroutine simply finishes.
                startImStatusJob(notEnter)
            } else {
                chatRoomId?.let { removeKey(it) }
                // Drops this job's reference once re-entry has been requested.
                stopImStatusJob("delayJob")
            }
        }
    }

    /**
     * Stops the im status job.
     *
     * @param reason - The reason why the job is being stopped.
     */
    private fun stopImStatusJob(reason: String) {
        // Safe to call with no job pending; cancel runs only when a reference exists.
        LogFactory.logger().logDebug(TAG, "im_status -> stopImStatusJob :: source = $reason")
        statusJob?.cancel()
        statusJob = null
    }

    /**
     * 创建控制事件流，将全局消息解析为直播事件
     */
    private fun createControlEventFlow(): Flow<LiveEvent> {
        // Runs during construction, from the controlEventFlow initializer, so globalMessageFlow
        // must be declared above that property. Each message's content is parsed as JSON and
        // switched on msgType; any branch that yields null drops the message.
        return globalMessageFlow.mapNotNull { message ->
            val content = JsonParser.toJsonObject(message.content())
            val type = content?.optString("msgType")
            // isLogEnabled is read once at construction, so toggling the config later does not
            // change this logging.
            if (isLogEnabled) {
                LogFactory.logger()
                    .logDebug(
                        TAG,
                        "observeControlMsg :: type = $type, content = ${message.content()}"
                    )
            }

            // 自定义消息解析入口
            when {
                // Content that does not parse, or has no msgType, produces no event.
                content == null || type == null -> null
                type == "LIVE_ROOM_TOAST_MSG" -> {
                    // 直播间提示消息
                    val contentOne = content.optString("content")
                    // transContent is null when the message has no trans_extra object.
                    val transContent = content.optJSONObject("trans_extra")
                        ?.optString("content")
                    PairEvent(contentOne, transContent)
                }
                type == "LIVE_ROOM_INVITE" -> {
                    // 连麦邀请
                    val micId = content.optJSONObject("mic")?.optInt("id") ?: 0
                    // Mic id 0, type "video" and room id 0 are used when the mic or live_room
                    // object is missing.
                    val micType = content.optJSONObject("mic")?.optString("type") ?: "video"
                    // Only pay_mode 2 counts as paid; any other value gives false.
                    val isPay = content.optInt("pay_mode") == 2
                    val simplify = content.optInt("simplify")
                    val roomLiveId = content.optJSONObject("live_room")?.optInt("room_id") ?: 0
                    MicStateEvent(micId, micType, isPay, simplify, roomLiveId)
                }
                // The string template turns a missing member into the text "null" before it
                // reaches JsonParser.fromJson.
                type == "LIVE_ROOM_APPLY_MIC" -> {
                    // 申请上麦
                    MicSeatEvent(content.optJSONObject("mic")?.optInt("id") ?: 0,
                        content.optJSONObject("mic")?.optString("type") ?: "video",
                        content.optJSONObject("member")?.optString("id") ?: "",
                        JsonParser.fromJson<RoomMemberBean>(
                            "${content.optJSONObject("member")}",
                            RoomMemberBean::class.java))
                }
                type == "ADD_FRIEND_POP" -> {
                    // 添加好友浮窗
                    val title = content.optString("content")
                    val targetLink = content.optString("target_id")
                    // The target id is passed first and the text second, with a fixed source tag.
                    TargetedMessage(targetLink, title, "add_friend_im")
                }
                // Example: {"msgType":"CLOSE_LIVE_ROOM","trans_mode_status":1} is dropped, while
                // any other status produces TipEvent(live_id).
                type == "CLOSE_LIVE_ROOM" -> {
                    // 关闭直播间，trans_mode_status 为 1 时不处理
                    if (content.optInt("trans_mode_status") == 1) {
                        null
                    } else {
                        TipEvent(content.optString("live_id"))
                    }
                }
                type == "ENTER_CHAT_ROOM" -> {
                    // 进入聊天室
                    EmptyEvent()
                }
                // The whole raw content string is passed on unparsed; the same holds for
                // REFRESH_MATCHMAKER_TASK_NEW.
                type == "UPDATE_TR_CHEST" -> {
                    // 直播间宝箱消息
                    ToastEvent(message.content())
                }
                type == "SET_ADMIN" -> {
                    // 设置管理员
                    val toAccount = content.optString("toAccount") ?: ""
                    // SET_ADMIN and CANCEL_ADMIN differ only in this flag, true for grant and
                    // false for revoke.
                    SwitchEvent(true, toAccount)
                }
                type == "CANCEL_ADMIN" -> {
                    // 取消管理员
                    val toAccount = content.optString("toAccount") ?: ""
                    SwitchEvent(false, toAccount)
                }
                // Fields map one to one, in constructor order, from flat keys on the message.
                type == "LIVE_1V1_GOLD_LOW_WARNING" -> {
                    // 余额不足
                    Live1v1ConsumeTip(
                        content.optString("pay_member_id"),
                        content.optInt("1v1_price"),
                        content.optInt("experience_count"),
                        content.optString("income_text"),
                        content.optString("consume_text"),
                        content.optBoolean("show_popup"),
                        content.optInt("balance"),
                        content.optString("experience_desc"),
                        content.optLong("timestamp")
                    )
                }
                type == "LIVE_ROOM_ALERT_MSG" -> {
                    // 弹窗通知
                    NoticeEvent(content.optString("alert_url"))
                }
                // Trace: operation 1 or 6 gives a join, 2 a leave, 3 a mute, all carrying the
                // parsed member. If the member is missing or fails to parse, those operations
                // yield null and are dropped, but any other operation still yields FlagEvent().
                type == "LIVE_ROOM_OPERATE_MIC" -> {
                    // 连麦操作，抱他下麦等
                    val operation = content.optInt("operation")
                    val memberBean = JsonParser.fromJson<RoomMemberBean>(
                        content.optJSONObject("member")?.toString(),
                        RoomMemberBean::class.java)
                    val mms = memberBean?.let { bean -> RoomMemberMapper.toMemberState(bean, false) }
                    when (operation) {
                        1, 6 -> { //上麦
                            mms?.let { memberState ->
                                MemberJoinEvent(memberState)
                            }
                        }
                        2 -> { //下麦
                            mms?.let { memberState ->
                                MemberLeaveEvent(memberState)
                            }
                        }
                        3 -> //禁言
                            mms?.let { memberState ->
                                MemberMuteEvent(memberState)
                            }
                        else -> FlagEvent()
                    }
                }
                // No payload fields are read; the event only signals that a LIVE_ROOM message
                // arrived.
                type == "LIVE_ROOM" -> {
                    // 直播间消息
                    FlagEvent(true)
                }
                type ==
                        "REFRESH_MATCHMAKER_TASK_NEW" ->
                    //刷新红娘任务
                    BannerEvent(message.content())
                // Sex and age default to 0 when missing, and a missing medals array gives an empty
                // list.
                type == "ENTER_ROOM_MATCH_PRIORITY" ->
                    //1v1匹配入会
                    MatchPriorityEvent(
                        content.optLong("live_id"),
                        content.optJSONObject("member")?.optString("id"),
                        content.optJSONObject("member")
                            ?.optString("nickname"),
                        content.optJSONObject("member")
                            ?.optString("avatar_url"),
                        content.optJSONObject("member")?.optInt("sex") ?: 0,
                        content.optJSONObject("member")?.optInt("age") ?: 0,
                        content.optJSONObject("member")?.optJSONObject("effect")?.optJSONArray("medals")
                            ?.let { medals ->
                                mutableSetOf<Int>().apply {
                                    // Medal ids go into a LinkedHashSet, so duplicates collapse
                                    // while first-seen order is kept: ids 3, 3, 5 become [3, 5].
                                    for (it in 0 until medals.length()) {
                                        medals.getJSONObject(it).optInt("id")
                                            .let { medalId -> add(medalId) }
                                    }
                                }.toList()
                            }?.toList() ?: emptyList()
                    )

                else -> {
                    // do nothing
                    null
                }
            }
        }
    }
}
