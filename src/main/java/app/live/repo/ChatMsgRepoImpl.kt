/*
 * Turns instant-messaging streams into chat-room message objects for a live room and maps message
 * action codes to event-bus posts or route navigation. Incoming text and image messages, and
 * floating-screen effects, are parsed from JSON and extension maps. setBaseInfo fills in each
 * sender's identity and decoration, and the result goes to the medal injector. The model passed to
 * sendChatMsg is stored, and isPresenter reads it, so presenter-only filtering only works after
 * that call. Action codes arrive as an integer plus a JSON string.
 */
package app.live.repo

import android.net.Uri
import app.chat.event.MessagePanelContent
import app.live.room.RoomMember
import app.text.StringUtils
import chat.medal.MedalInjector
import com.obrovan.core.liveroom.config.LiveV3Configuration
import com.obrovan.core.liveroom.event.EventOpenMemberDialog
import com.obrovan.core.liveroom.event.EventOpenMicRewards
import com.obrovan.core.liveroom.event.EventSendMessage
import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.ImageMsg
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.ChatMsgModel
import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import com.obrovan.core.liveroom.ui.chat.bean.EnterRoomBtn
import com.obrovan.core.liveroom.ui.chat.bean.EventClickFollow
import com.obrovan.core.liveroom.ui.chat.bean.MemberSpecialEffectBean
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.response.MemberBrand
import eventbus.EventBusHelper
import chat.RoomChatMessage
import message.ChatMessage
import im.source.ImDataSource
import json.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapNotNull
import livebase.LiveBaseLog
import liveconfig.LiveConfigUtil
import live.datasource.LiveDataSource
import org.json.JSONObject
import router.RouteNavigator
import analytics.Analytics

class ChatMsgRepoImpl(
    private val imDataSource: ImDataSource,
    val userRepo: RepoProvider,
    val dataSource: GiftApi,
    private val chatMsgMedalRepo: MedalInjector,
    private val liveServerDataSource: LiveDataSource,
) : ChatMsgRepo {
    private val TAG = ChatMsgRepoImpl::class.java.simpleName
    private val liveConfig: LiveV3Configuration? = LiveConfigUtil.getLiveV3Config()
    /**
     * Last model given to sendChatMsg; stays null until then, so isPresenter returns false and
     * getChatMsgModel returns null before the first send.
     */
    private var chatMsgModel: ChatMsgModel? = null

    override fun observeLiveRoom(): StateFlow<LiveRoom?> {
        return liveServerDataSource.liveRoom
    }

    /**
     * Each effect is unwrapped through three JSON layers: effect content, then entity.content,
     * then nobleFloatingScreenMsg.context. If any parse returns null, that effect is skipped
     * rather than emitted.
     */
    override fun observeGlobalMsg(): Flow<AbsChatRoomMsg> {
        return imDataSource.observeEffects().mapNotNull {
            val entity =
                JsonParser.fromJson(it.content, NobleFloatingScreenMsgEntity::class.java) ?: return@mapNotNull null
            val nobleFloatingScreenRepo = FloatingScreenRepo()
            nobleFloatingScreenRepo.content = entity.info
            nobleFloatingScreenRepo.ext_info = entity.ext_info
            val nobleFloatingScreenMsg =
                JsonParser.fromJson(entity.content, NobleFloatingScreenMsg::class.java) ?: return@mapNotNull null
            val msg =
                JsonParser.fromJson(nobleFloatingScreenMsg.context, MemberStateChangedMsg::class.java) ?: return@mapNotNull null
            // room_id is copied only when ext_info exists; if ext_info exists but its room_id is
            // null, Kotlin's toString on the null yields the text "null".
            if (entity.ext_info != null) {
                nobleFloatingScreenRepo.room_id = entity.ext_info?.room_id.toString()
            }
            nobleFloatingScreenRepo.member_state_changed = msg
            // Only effects whose inner state message has allow_float == 1 are emitted. All others,
            // and custom messages that are no floating screen, are dropped by mapNotNull.
            if (msg.allow_float == 1) {
                return@mapNotNull nobleFloatingScreenRepo
            } else {
                return@mapNotNull null
            }
        }
    }

    /**
     * The model is stored before it is forwarded, so isPresenter already sees the new presenterId
     * while the injector handles it.
     */
    override fun sendChatMsg(chatMsgModel: ChatMsgModel) {
        this.chatMsgModel = chatMsgModel
        chatMsgMedalRepo.showChatMsg(chatMsgModel)
    }

    /**
     * Only TEXT and IMAGE messages from the observed stream become chat messages; every other type
     * maps to null and is dropped.
     */
    override fun observeChatMsg(): Flow<AbsChatRoomMsg> {
        return imDataSource.observeGifts().mapNotNull {
            when (it.type) {
                RoomChatMessage.Type.TEXT -> {
                    val ext: Map<String, Any>? = it.remoteExtension
                    val obj: Any? = ext?.get("enter_room_button")
                    // A non-HashMap enter_room_button value fails the safe cast and gives a null
                    // entity, so the message passes. For example, a sign-in button targeting user
                    // "7" reaches user "7" or the presenter, and is dropped for everyone else.
                    val entity: EnterRoomBtn? =
                        EnterRoomBtn.toEnterRoomBtn(obj as? HashMap<*, *>)
                    // 带加入团队/签到按钮的消息只交给主播或按钮的目标用户
                    if ((entity == null || !entity.isJoinTeam) && (entity == null || !entity.isSignIn)
                        || isPresenter() || userRepo.getRepo().member.id == entity?.target_id
                    ) {
                        Analytics.getInstance()
                            .track("/core/im/receiver/live_room", TrackChatMsg(it, this))
                        LiveBaseLog.getLogger().logInfo(
                            TAG, "observeChatRoomMsg :::: ImTextMessage :: "
                                    + "fromAccount = " + it.fromAccount + ", uid = " + userRepo.getRepo().member.id
                        )
                        if (!StringUtils.isBlankOrNull(it.fromAccount) && it.fromAccount == userRepo.getRepo().member.id) {
                            val normalMsg = NormalChatRoomMsg()
                            normalMsg.content = it.content
                            // The extension value is compared to the Int 1, so only an integer 1
                            // turns danmu on; a missing key (-1), the string "1" or a Long 1 all
                            // give false.
                            val showDanmu = ext?.get("is_fee_single_group") ?: -1
                            normalMsg.showDanmu = showDanmu == 1
                            // A null extension map becomes empty, so setBaseInfo falls back to
                            // defaults instead of skipping the message.
                            handleImageMedals(normalMsg, ext ?: emptyMap(), null)
                            normalMsg
                        } else {
                            val normalMsg = NormalChatRoomMsg()
                            normalMsg.content = it.content
                            val showDanmu = ext?.get("is_fee_single_group") ?: -1
                            normalMsg.showDanmu = showDanmu == 1
                            handleImageMedals(normalMsg, ext ?: emptyMap(), null)
                            normalMsg
                        }
                    } else {
                        null
                    }
                }

                RoomChatMessage.Type.IMAGE -> {
                    LiveBaseLog.getLogger()
                        .logVerbose(TAG, "observeChatRoomMsg :: image = ${it.content}")
                    // For images the message content is the image URL and is always flagged as an
                    // emoji.
                    val imageMsg = ImageMsg()
                    setBaseInfo(imageMsg, it.remoteExtension, null)
                    imageMsg.url = it.content
                    imageMsg.isEmoji = true
                    handleImageMedals(imageMsg, it.remoteExtension ?: emptyMap(), null)
                    imageMsg

                }

                else -> null
            }
        }
    }

    /**
     * Base info is filled before the injector receives the message, so the injector sees sender
     * id, nickname and effects already set.
     */
    override suspend fun handleImageMedals(normalMsg: NormalChatRoomMsg, ext: Map<String, Any?>, customMsg: CustomMsg?) {
        setBaseInfo(normalMsg, ext, customMsg)
        chatMsgMedalRepo.addNormalMsg(normalMsg, ext, customMsg)
    }

    /**
     * Returns a single-element list pairing the notice text with msg_icon, or null when the
     * response, its body or the notice is null.
     */
    override suspend fun getRankList(roomId: Long, liverUserId: Long, roomMode: Int): List<Pair<String, Int>>? {
        val response =
            dataSource.getRoomNotice(roomId, liverUserId, roomMode).await(true, false)
        return response?.body()?.notice?.let {
            listOf(
                it to response.body()!!.msg_icon
            )
        }
    }

    /**
     * False when no model has been sent or its presenterId is blank; otherwise compares the
     * current member id string with presenterId.
     */
    fun isPresenter(): Boolean {
        return !StringUtils.isBlankOrNull(chatMsgModel?.presenterId)
                && userRepo.getRepo().member.id == chatMsgModel?.presenterId
    }

    fun getChatMsgModel(): ChatMsgModel? = chatMsgModel

    /**
     * Ids that are not numeric or exceed Int range become 0; for example "12345678901" returns 0.
     */
    fun getUserIdInt(): Int {
        return userRepo.getRepo().member.id.toIntOrNull() ?: 0
    }

    /**
     * Reads the state flow's current value once; it is not a subscription.
     */
    private fun getLiveRoom(): LiveRoom? {
        return liveServerDataSource.liveRoom.value
    }

    fun getOnlineMembers(): List<RoomMember> {
        return liveServerDataSource.getLiveMembers().value
    }

    /**
     * Same order as handleImageMedals, but passes a nullable extension map and hands the message
     * to addCustomMsg.
     */
    suspend fun saveMsg(
        msg: AbsChatRoomMsg,
        ext: Map<String, Any>?,
        customMsg: CustomMsg?
    ) {
        setBaseInfo(msg, ext, customMsg)
        chatMsgMedalRepo.addCustomMsg(msg, ext, customMsg)
    }

    /**
     * Extension-map values take priority and CustomMsg supplies fallbacks. The brand comes from
     * customMsg.ext.brand, or else from parsing the extension's "brand" JSON string.
     */
    private fun setBaseInfo(msg: AbsChatRoomMsg, ext: Map<String, Any?>?, customMsg: CustomMsg?) {
        val brand = customMsg?.ext?.brand ?: JsonParser.fromJson(
            ext?.get("brand") as? String,
            MemberBrand::class.java
        )
        // Id order: extension "account" string, then member id, then customMsg.account; a
        // non-string account in the map is ignored by the safe cast.
        msg.id =
            (ext?.get("account") as? String ?: customMsg?.member?.id ?: customMsg?.account)
        msg.nickname = (ext?.get("nickname") as? String)
        // A blank or missing nickname falls back to the member nickname, then to the brand
        // nickname.
        if (StringUtils.isBlankOrNull(msg.nickname)) {
            msg.nickname = customMsg?.member?.nickname ?: brand?.nickname
        }
        msg.avatarUrl = (ext?.get("avatar") as? String)
        if (StringUtils.isBlankOrNull(msg.avatarUrl)) {
            msg.avatarUrl = customMsg?.member?.avatar_url
        }
        // Third avatar source, used only when both the extension avatar and member avatar_url are
        // blank.
        if (StringUtils.isBlankOrNull(msg.avatarUrl)) {
            msg.avatarUrl = customMsg?.remoteExt?.get("avatar")
        }
        // The effect from customMsg wins. Otherwise the extension's special_effect is used
        // directly if already a bean, or else is serialized and re-parsed, which turns a plain map
        // into a MemberSpecialEffectBean.
        var specialEffect: MemberSpecialEffectBean? = customMsg?.special_effect
        if (specialEffect == null) {
            ext?.get("special_effect")?.let { specialEffectObj ->
                specialEffect =
                    if (specialEffectObj is MemberSpecialEffectBean) specialEffectObj else JsonParser.fromJson(
                        JsonParser.toJson(
                            specialEffectObj
                        ), MemberSpecialEffectBean::class.java
                    )
            }
        }
        LiveBaseLog.getLogger().logVerbose(
            TAG,
            "room_bg -> setBaseInfo :::: bubble_bg_url :: static = ${specialEffect?.bubble_bg_url?.static}"
        )
        specialEffect?.let {
            // An effect found in the extension is written back onto customMsg, so later readers of
            // the same CustomMsg see it; an existing effect is never overwritten.
            if (customMsg != null && customMsg.special_effect == null) {
                customMsg.special_effect = specialEffect
            }
            msg.bgImgUrl = it.bubble_bg_url?.static ?: ""
            msg.decorate = it.avatar_frame?.static ?: ""
            // A gift_id of 42 gives "avatar_gift_id_42.svga"; without a gift id the name is empty.
            msg.svgaName = if (it.avatar_frame?.gift_id != null) "avatar_gift_id_${it.avatar_frame?.gift_id}.svga" else ""
            msg.effectId = it.avatar_frame?.gift_id
            msg.effectUrl = it.avatar_frame?.dynamic ?: ""

        }
        // -1 means unknown sex; a non-Int value in the map, such as a Long, also counts as unknown
        // and falls back to the member's sex.
        msg.sex = (ext?.get("sex") as? Int ?: -1)
        if (msg.sex == -1) {
            msg.sex = customMsg?.member?.sex ?: -1
        }
        msg.age = (ext?.get("age") as? Int ?: 0)
        // Zero or negative ages are treated as missing and replaced by the member's age,
        // defaulting to 0.
        if (msg.age <= 0) {
            msg.age = customMsg?.member?.age ?: 0
        }
    }

    /**
     * A null actionParam returns at once; otherwise org.json's JSONObject constructor throws
     * JSONException on malformed text. Action types not listed below do nothing.
     */
    fun dealMsgExtraAction(actionType: Int, actionParam: String?) {
        if (actionParam == null) {
            return
        }
        val json = JSONObject(actionParam)
        when (actionType) {
            6 -> { // 输入框发送消息
                // opt with an is-String check means a missing or non-string content, such as a
                // number, posts no event.
                val keyName = "content"
                (if (json.opt(keyName) is String) json.opt(keyName) as String? else null)?.let { str ->
                    val msg = EventSendMessage()
                    msg.message = str
                    EventBusHelper.post(msg)
                }
            }
            7 -> { // 麦位奖励
                EventBusHelper.post(EventOpenMicRewards())
            }
            8 -> { // 弹出资料卡
                val keyName = "target_id"
                (if (json.opt(keyName) is String) json.opt(keyName) as String? else null)?.let { str ->
                    val followMsg = EventOpenMemberDialog()
                    followMsg.memberId = str
                    EventBusHelper.post(followMsg)
                }
            }
            9 -> { // 弹出盲盒礼物面板
                val msg = MessagePanelContent()
                msg.id = "blind_box"
                // Uses the current room id, or "0" when no room is loaded.
                msg.extra = getLiveRoom()?.roomId?.toString() ?: 0L.toString()
                EventBusHelper.post(msg)
            }
            10, 11, 12 -> {
                // 10 = 礼物墙 11 = 花环墙 12 = 勋章墙
                val weldaNexBase = when (actionType) {
                    10 -> {
                        "appscheme://app.example/gift_wall"
                    }
                    11 -> {
                        "appscheme://app.example/wreath_wall"
                    }
                    else -> {
                        "appscheme://app.example/medal_wall"
                    }
                }
                // optString gives an empty string for a missing target_id, so the query still
                // carries target_id= with no value. Room, live id and mode default to 0 without a
                // room.
                val uri = Uri.parse(weldaNexBase)
                        .buildUpon()
                        .appendQueryParameter("target_id", json.optString("target_id").orEmpty())
                        .appendQueryParameter("source", "live_room")
                        .appendQueryParameter("half", "1")
                        .appendQueryParameter("room_id", (getLiveRoom()?.roomId ?: 0L).toString())
                        .appendQueryParameter("live_id", (getLiveRoom()?.liveId ?: 0L).toString())
                        .appendQueryParameter("mode", (getLiveRoom()?.mode ?: 0).toString())
                        .build()
                val weldaNexUrl = uri.toString()

                LiveBaseLog.getLogger().logInfo(TAG, "honor_wall -> dealBottomFloatMsgExtraAction :::: onClick :: schema = $weldaNexUrl")

                RouteNavigator.openUri(uri)
            }
            // Posts a follow event only when target_id is a JSON string.
            5 -> { // 关注
                val keyName = "target_id"
                (if (json.opt(keyName) is String) json.opt(keyName) as String? else null)?.let { str ->
                    val followMsg = EventClickFollow()
                    followMsg.targetId = str
                    EventBusHelper.post(followMsg)
                }
            }
            // Opens the URL only when "url" holds a string; any other value is ignored.
            9999 -> { // 打开 url
                val keyName = "url"
                val strUrl: String? = if (json.opt(keyName) is String) json.opt(keyName) as String? else null
                strUrl?.let {
                    RouteNavigator.openUrl(strUrl)
                }
            }
        }
    }
}
