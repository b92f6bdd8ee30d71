/*
 * Collects live-room chat messages from a repository, routes each by type, and publishes them
 * through several flows that a chat UI collects. Ordinary messages wait in a mutex-guarded buffer
 * that a one-second loop drains to the main flow. Folded messages and small gifts drain that same
 * buffer at once to the secondary flow, and locally sent messages drain it at once to the main
 * flow. Bottom-float messages, a fold timeout, notice rows and H5 or sign-in URLs each have their
 * own flow. Event-bus subscriptions are registered in init and removed in onCleared; they feed
 * locally sent text and bottom-float messages into the same paths.
 */
package chat

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obrovan.core.liveroom.config.LiveV3Configuration
import com.obrovan.core.liveroom.event.EventLiveSendMessage
import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.BottomFloatChatMsg
import com.obrovan.core.liveroom.repo.bean.EnterRoomChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.GiftChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.TextBtnChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.ChatMsgModel
import com.obrovan.core.liveroom.ui.chat.bean.LiveMessageConfig
import com.obrovan.core.liveroom.ui.chat.bean.msg.ChatMsgTemplate
import com.obrovan.core.liveroom.ui.chat.event.EventChatMsg
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import livebase.LiveBaseModule
import liveconfig.LiveConfigUtil
import app.live.repo.ChatMsgRepo
import app.live.repo.RepoProvider
import app.live.room2.isMatchmakingRoom
import app.relation2.RelationMsgBuilder
import app.chat.medal.GiftMsgFolder
import app.chat.medal.UrlParamAppender
import app.text.StringUtils
import room.RoomType
import eventbus.EventBusHelper
import app.parse.LongParser

/**
 * The three collaborators supply the chat and global message streams, the current member id, and
 * relation-based enter messages.
 */
class ChatMsgViewModel(
    private val chatMsgRepo: ChatMsgRepo,
    private val userRepo: RepoProvider,
    private val relationEnterMsgRepo: RelationMsgBuilder
) : ViewModel() {

    /**
     * Read once at construction; its fold price threshold and peach URLs are used later without
     * being read again.
     */
    private val liveConfig: LiveV3Configuration? = LiveConfigUtil.getLiveV3Config()
    /**
     * Receives batches drained by the one-second flush loop and by locally sent messages.
     */
    private val msgListState = MutableSharedFlow<List<AbsChatRoomMsg>>()
    /**
     * Receives batches drained immediately when a folded message or a folded gift arrives.
     */
    private val secondaryMsgListState = MutableSharedFlow<List<AbsChatRoomMsg>>()
    /**
     * Shared buffer of pending messages. Every read or write goes through mutex, and each drain
     * copies and then clears it under the lock, so a buffered message is emitted in only one
     * batch.
     */
    private val msgList = arrayListOf<AbsChatRoomMsg>()
    private val mutex = Mutex()
    private val bottomFloatMsgFlow = MutableSharedFlow<BottomFloatChatMsg>()
    /**
     * Holds the notice rows built in setChatMsgModel; it is null until they are built, and stays
     * null if the model has no notices.
     */
    private val flowMsgs = MutableStateFlow<List<AbsChatRoomMsg>?>(null)

    /**
     * Carries URLs for the UI to open. With no replay, a URL emitted while nothing collects is not
     * delivered.
     */
    private val signInFlow = MutableSharedFlow<String>()
    private val signInFlowShared: Flow<String> = signInFlow
    private val msgHelper = GiftMsgFolder()
    /**
     * Null until init loads it, so a folded message arriving before then schedules no timeout.
     */
    private val msgConfigState = MutableStateFlow<LiveMessageConfig?>(null)
    private val singleMsgFlow = MutableSharedFlow<AbsChatRoomMsg>()

    private var chatMsgModel: ChatMsgModel? = null
    /**
     * Set on the first setChatMsgModel call and never cleared.
     */
    private var noticeLoading = false

    // 折叠消息延时到期后，单独发出该条消息
    private val dropFoldHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper after the fold duration. The message's obj is the folded message
        // passed to addMsgWithFold, which is re-emitted on its own through singleMsgFlow.
        override fun handleMessage(msg: Message) {
            viewModelScope.launch {
                val absChatRoomMsg = msg.obj as? AbsChatRoomMsg ?: return@launch
                singleMsgFlow.emit(absChatRoomMsg)
            }
        }
    }

    /**
     * The config load and the collectors run on IO in children of viewModelScope, so they stop
     * when the view model is cleared.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            launch {
                msgConfigState.emit(LiveBaseModule.chatLiveMsgConfig())
            }
        }
        // Paired with the unregister in onCleared; both subscriber methods below depend on this
        // registration.
        EventBusHelper.register(this)

        // Each collector gets the scope of its own child coroutine. observeChatMsgs uses it to
        // launch gift callbacks, and observeFoldFlush uses it as its loop condition.
        viewModelScope.launch(Dispatchers.IO) {
            launch { observeChatMsgs(this) }
            launch { observeGlobalMsgs() }
            launch { observeFoldFlush(this) }
        }
    }

    private suspend fun observeChatMsgs(scope: CoroutineScope) {
        chatMsgRepo.observeChatMsg().collect {
            handleChatRoomMsg(scope, it)
        }
    }


    /**
     * Only NormalChatRoomMsg items from the global stream reach the buffer; handleNormalMsg drops
     * the rest.
     */
    private suspend fun observeGlobalMsgs() {
        chatMsgRepo.observeGlobalMsg().collect {
            handleNormalMsg(it)
        }
    }

    // 每秒把缓存的消息一次性发出
    private suspend fun observeFoldFlush(scope: CoroutineScope) {
        // Example: three messages buffered within one second are emitted together as one list of
        // three, while a second with nothing buffered emits nothing.
        while (scope.isActive) {
            delay(1000)
            val list = mutex.withLock {
                val copy = msgList.toList()
                msgList.clear()
                copy
            }
            if (list.isNotEmpty()) {
                msgListState.emit(list)
            }
        }
    }

    /**
     * An enter message with relations first yields an extra relation message. The original message
     * then still goes through the branches below.
     */
    private suspend fun handleChatRoomMsg(scope: CoroutineScope, absChatRoomMsg: AbsChatRoomMsg) {
        if (absChatRoomMsg is EnterRoomChatRoomMsg && !absChatRoomMsg.relations.isNullOrEmpty()) {
            val relationMsg = relationEnterMsgRepo.createEnterMessage(
                absChatRoomMsg,
                userRepo.getRepo().member.id
            )
            if (relationMsg != null) {
                addMsgToList(relationMsg)
            }
        }
        // Gifts priced at or below the configured fold price are merged; with no config and no
        // price, both sides default to 0, so the gift is merged. A gift above the threshold, for
        // example price 100 against 50, falls through to the last branch and is buffered.
        if (absChatRoomMsg is GiftChatRoomMsg && (liveConfig?.video_gift_msg_fold_price ?: 0) >= (absChatRoomMsg.gift?.price
                ?: 0)) {
            // The merge callback launches addGiftMsg in the collector's scope so that the suspend
            // call can run from a plain lambda.
            msgHelper.mergeGift(absChatRoomMsg) {
                scope.launch {
                    addGiftMsg(it)
                }
            }
        } else if (absChatRoomMsg is BottomFloatChatMsg) {
            // A bottom-float message whose filterMemberList contains the current member id is
            // dropped instead of emitted.
            if (absChatRoomMsg.filterMemberList?.contains(userRepo.getRepo().member.id) == true) return
            bottomFloatMsgFlow.emit(absChatRoomMsg)
        } else if (absChatRoomMsg is EnterRoomChatRoomMsg && absChatRoomMsg.isMe && chatMsgModel?.isFloatReenterRoom==true){
            return
        } else {
            addMsgToList(absChatRoomMsg)
        }
    }

    private suspend fun handleNormalMsg(absChatRoomMsg: AbsChatRoomMsg) {
        if (absChatRoomMsg !is NormalChatRoomMsg) return
        addMsgToList(absChatRoomMsg)
    }


    /**
     * Adds the gift and drains the whole buffer, including any ordinary messages waiting for the
     * flush loop, to the secondary flow.
     */
    private suspend fun addGiftMsg(giftChatRoomMsg: GiftChatRoomMsg) {
        val list = mutex.withLock {
            msgList.add(giftChatRoomMsg)
            val copy = msgList.toList()
            msgList.clear()
            copy
        }
        if (list.isNotEmpty()) {
            secondaryMsgListState.emit(list)
        }
    }

    /**
     * A message without realFold stays buffered for the one-second flush to the main flow. A
     * realFold message triggers an immediate drain of the whole buffer to the secondary flow.
     */
    private suspend fun addMsgToList(absChatRoomMsg: AbsChatRoomMsg) {
        val list = mutex.withLock {
            msgList.add(absChatRoomMsg)
            if (absChatRoomMsg.msg_template?.realFold == true) {
                val copy = msgList.toList()
                msgList.clear()
                copy
            } else {
                null
            }
        }
        if (!list.isNullOrEmpty()) {
            secondaryMsgListState.emit(list)
        }
    }


    /**
     * Null until setChatMsgModel has run.
     */
    fun getPresenterId(): String? = chatMsgModel?.presenterId

    /**
     * 添加消息列表，并处理折叠 [ChatMsgTemplate.realFold] 在连续两条折叠消息中，只显示更新的一条
     *
     * @return 0 表示追加到末尾，1 表示替换最后一条，负数 -index 表示插入到 index 位置
     * */
    fun addMsgWithFold(msgs: ArrayList<AbsChatRoomMsg>, newMsg: AbsChatRoomMsg): Int {
        // Each folded message restarts the fold timeout. All pending handler messages are removed,
        // and a new one is sent only when foldMsgDuration is positive; for example, 3 gives 3000
        // ms.
        val fold = newMsg.msg_template?.realFold == true
        if (fold) {
            dropFoldHandler.removeCallbacksAndMessages(null)
            val duration = (msgConfigState.value?.foldMsgDuration ?: 0) * 1000L
            if (duration > 0) {
                dropFoldHandler.sendMessageDelayed(Message.obtain().apply {
                    obj = newMsg
                }, duration)
            }
        }
        // An empty list simply takes newMsg, with code 0.
        val lastMsg = msgs.lastOrNull()
        if (lastMsg == null) {
            msgs.add(newMsg)
            return 0
        }
        // A folded last message stays at the end: a new folded message replaces it, while any
        // other message goes just before it. Example: with [A, F], a folded G gives [A, G] and
        // returns 1, while a plain B gives [A, B, F] and returns -1.
        if (lastMsg.msg_template?.realFold == true) {
            return if (fold) {
                msgs[msgs.size - 1] = newMsg
                1
            } else {
                val index = msgs.size - 1
                msgs.add(index, newMsg)
                -index
            }
        } else {
            msgs.add(newMsg)
            return 0
        }
    }


    fun onRoomId(id: String) {
        // 空实现
    }

    /**
     * Each room value that is present is appended as a query parameter in a fixed order, and the
     * result is emitted on signInFlow. A null or empty URL is ignored.
     */
    fun openH5(url: String?) {
        if (url.isNullOrEmpty()) return
        // Only an explicit false stops the call; with no model set, the URL is still opened.
        if (chatMsgModel?.isNewLiveRoom == false) return
        var url: String = url
        if (!TextUtils.isEmpty(getPresenterId())) {
            url = UrlParamAppender.appendParam(url, "cupidId", getPresenterId() ?: "")
        }
        if (!TextUtils.isEmpty(getRoom()?.legacyRoomId)) {
            url = UrlParamAppender.appendParam(url, "room_id", getRoomIdStr())
        }
        if (!TextUtils.isEmpty(getRoom()?.roomId?.toString())) {
            url =
                UrlParamAppender.appendParam(url, "new_room_id", getRoom()?.roomId?.toString().toString())
        }
        if (!TextUtils.isEmpty(getRoom()?.liveId?.toString())) {
            url =
                UrlParamAppender.appendParam(url, "live_id", getRoom()?.liveId?.toString().toString())
        }
        if (!TextUtils.isEmpty(getRoom()?.imRoomId)) {
            url = UrlParamAppender.appendParam(url, "chat_room_id", getRoom()?.imRoomId.toString())
        }
        // scence is never empty, so it is always appended. Any liveMode other than the two private
        // modes maps to "three_video_public".
        val scence =
            if (getRoom()?.liveMode == RoomType.THREE_AUDIO_PRIVATE.value) {
                "three_audio"
            } else if (getRoom()?.liveMode == RoomType.THREE_VIDEO_PRIVATE.value) {
                "three_video_private"
            } else {
                "three_video_public"
            }
        if (!TextUtils.isEmpty(scence)) {
            url = UrlParamAppender.appendParam(url, "scence", scence)
        }
        if (!TextUtils.isEmpty(getRoom()?.mode?.toString())) {
            url = UrlParamAppender.appendParam(url, "mode", getRoom()?.mode?.toString().toString())
        }
        viewModelScope.launch {
            openH5Url(url)
        }
    }

    private suspend fun openH5Url(url: String) {
        signInFlow.emit(url)
    }


    /**
     * Stores the model for later lookups of presenter id, mode and the re-entry flag. It then
     * passes the model to the repository before loading notices on IO.
     */
    fun setChatMsgModel(chatMsgModel: ChatMsgModel) {
        this.chatMsgModel = chatMsgModel
        chatMsgRepo.sendChatMsg(chatMsgModel)
        viewModelScope.launch(Dispatchers.IO) {
            // Because noticeLoading is never reset, later calls still store and send the model but
            // skip rebuilding notices.
            if (noticeLoading) return@launch
            noticeLoading = true
            // When the model carries no notices, they are fetched by room id, live id and mode and
            // written back into the model.
            if (chatMsgModel.notice.isNullOrEmpty()) {
                val roomId = LongParser.parseLong(chatMsgModel.roomId)
                val liveId = LongParser.parseLong(chatMsgModel.liveId)
                val mode = LongParser.parseInt(chatMsgModel.mode)
                val noticeInfos = chatMsgRepo.getRankList(roomId, liveId, mode)
                chatMsgModel.notice = noticeInfos
            }
            // Each remaining notice pair becomes a text-button row whose content map holds one
            // entry: its first element mapped to a text color.
            val msgNotices=chatMsgModel.notice?.filter { !StringUtils.isBlankOrNull(it?.first) }
                ?.map {
                    val content=it?.first?:""
                    val icon=it?.second
                    TextBtnChatRoomMsg().apply {
                        contentMap = mapOf(
                            content to run {
                                // The color is chosen in priority order. A room for which
                                // isMatchmakingRoom is true gets #BFBFBF even in 1v1 mode;
                                // otherwise 1v1 video or voice mode gets #80FFFFFF, and any other
                                // mode gets #8E8594.
                                val isGuarding = chatMsgRepo.observeLiveRoom().value
                                    ?.isMatchmakingRoom() == true
                                val is1V1Group =
                                    chatMsgModel.mode == RoomType.LIVE_1V1_VIDEO.value.toString() ||
                                            chatMsgModel.mode == RoomType.LIVE_1V1_VOICE.value.toString()
                                when {
                                    isGuarding -> "#BFBFBF"
                                    is1V1Group -> "#80FFFFFF"
                                    else -> "#8E8594"
                                }
                            }
                        )
                        // A missing icon becomes 0.
                        msg_icon=icon?:0
                    }
                }
            // Emits null when the model's notice list is still null after the fetch.
            flowMsgs.emit(msgNotices)
        }
    }

    /**
     * The query is appended to the configured sign URL as is. With no config, the URL starts with
     * "?", and a missing presenter id shows as "null".
     */
    fun signIn() {
        var url = liveConfig?.peach_config?.sige_url ?: ""
        val uid = userRepo.getRepo().member.id
        val pid = getPresenterId()
        val roomId = getRoomIdStr()
        url =
            "$url?target_id=$uid&scene_type=video_room&team_id=$pid&room_id=$roomId"
        viewModelScope.launch {
            signInFlow.emit(url)
        }
    }

    /** A peach clicked in the chat for another member than the presenter: opens the cupid's page for that member. */
    fun onClickSingleTeamPeach(targetId: String) {
        var url = liveConfig?.peach_config?.cupid_to_other_url ?: ""
        url = "$url?target_id=$targetId&scene_type=video_room&team_id=${getPresenterId()}&room_id=${getRoomIdStr()}"
        viewModelScope.launch {
            signInFlow.emit(url)
        }
    }

    /**
     * Reads the repository's current live-room value, which is null when no room is set.
     */
    fun getRoom(): LiveRoom? = chatMsgRepo.observeLiveRoom().value
    /**
     * Runs on the main thread. Only BottomFloatChatMsg events are forwarded, and without the
     * filterMemberList check that handleChatRoomMsg makes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addChatMsg(event: EventChatMsg) {
        viewModelScope.launch {
            val chatRoomMsg = event.msg
            if (chatRoomMsg is BottomFloatChatMsg) {
                bottomFloatMsgFlow.emit(chatRoomMsg)
            }
        }
    }

    /**
     * Removing pending fold timeouts first keeps the handler from emitting a folded message after
     * the view model is cleared.
     */
    override fun onCleared() {
        dropFoldHandler.removeCallbacksAndMessages(null)
        super.onCleared()
        EventBusHelper.unregister(this)
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLiveSendMessageEvent(event: EventLiveSendMessage) {
        // Events for another room or mode are ignored. With no room loaded, any event carrying a
        // non-null roomId is ignored.
        if (getRoom()?.roomId != event.roomId) {
            return
        }
        if (getRoom()?.mode != event.mode) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val absMsg =
                NormalChatRoomMsg().apply {
                    content = event.content
                    // Elvis binds tighter than ==, so showDanmu is true only when the extMap entry
                    // equals 1. A missing entry falls back to -1, which gives false.
                    showDanmu = event.extMap?.get("is_fee_single_group") ?: -1 == 1
                }
            chatMsgRepo.handleImageMedals(absMsg, event.extMap ?: emptyMap())
            // The sent message drains the buffer straight to the main flow, together with any
            // messages queued before it, instead of waiting for the next one-second flush.
            val list = mutex.withLock {
                msgList.add(absMsg)
                val copy = msgList.toList()
                msgList.clear()
                copy
            }
            if (list.isNotEmpty()) {
                msgListState.emit(list)
            }
        }
    }

    /**
     * These observe functions return the internal flows typed as read-only Flow or SharedFlow.
     */
    fun observeBottomFloatMsgs(): Flow<BottomFloatChatMsg> = bottomFloatMsgFlow

    fun observeSingleMsg(): SharedFlow<AbsChatRoomMsg> = singleMsgFlow

    fun observeSecondaryMsgs(): Flow<List<AbsChatRoomMsg>> = secondaryMsgListState

    fun observeMainMsgs(): Flow<List<AbsChatRoomMsg>> = msgListState

    fun observeSignInFlow(): Flow<String> = signInFlowShared

    fun observeFlowMsgs(): Flow<List<AbsChatRoomMsg>?> = flowMsgs

    /**
     * When there is no room, roomId.toString() gives the text "null".
     */
    fun getRoomIdStr(): String = if (!StringUtils.isBlankOrNull(getRoom()?.legacyRoomId)) getRoom()?.legacyRoomId ?: "" else getRoom()?.roomId.toString()

}
