/*
 * Turns raw chat-channel events into typed message objects and publishes them on one shared flow.
 * A single listener object is registered with the NIM chat service by initialize() and removed by
 * release(). For each incoming ChatMessage it starts a coroutine that runs parseMessage and emits
 * the result. parseMessage reads the JSON payload, branches on its "msgType" string, and builds
 * one message object per known type. Only the "Push_Msg" branch has side effects beyond logging:
 * it stores the message in the local gift database and records an analytics event.
 */
package im.datasource

import Uj.a_2
import account2.AccountFacade
import app.model.ImChannelType
import message.ChatMessage
import com.obrovan.data.message.bean.im.AbsIMMsg
import com.obrovan.data.message.bean.im.IMActivityNotifyMsg
import com.obrovan.data.message.bean.im.IMAddFriendRequest
import com.obrovan.data.message.bean.im.IMChatsBannerMessage
import com.obrovan.data.message.bean.im.IMCustomMsg
import com.obrovan.data.message.bean.im.IMEmptyMsg
import com.obrovan.data.message.bean.im.IMExtraDataMsg
import com.obrovan.data.message.bean.im.IMFollowRefresh
import com.obrovan.data.message.bean.im.IMLiveComment
import com.obrovan.data.message.bean.im.IMLiveRoomPushMsg
import com.obrovan.data.message.bean.im.IMMedalEffect
import com.obrovan.data.message.bean.im.IMMedalEffects
import com.obrovan.data.message.bean.im.IMMessage
import com.obrovan.data.message.bean.im.IMNewUserMatch
import com.obrovan.data.message.bean.im.IMPlaceholderMsg
import com.obrovan.data.message.bean.im.IMRefreshChatterTask
import com.obrovan.data.message.bean.im.IMRefreshMatchmakerBtn
import com.obrovan.data.message.bean.im.IMRefreshMsgRewardStatus
import com.obrovan.data.message.bean.im.IMReportedToast
import com.obrovan.data.message.bean.im.IMRewardStatus
import com.obrovan.data.message.bean.im.IMRoomMemberUpdate
import com.obrovan.data.message.bean.im.UpdateConversationFriendPendant
import com.obrovan.data.message.bean.response.MsgAward
import com.obrovan.data.message.bean.response.MsgResponse
import container.AppContainer
import app.im.ImServiceHolder
import entity.MessageEntity
import app.im.ImBusRegistry
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import listener3.EventHandler
import analytics.Analytics as AnalyticsService

/**
 * IM数据源实现
 * 用于监听IM消息，通过Flow将消息分发出去
 */
class IMDataSourceImpl : MsgSource {
    /**
     * Log tag taken from the class's simple name; every logger call in parseMessage uses it.
     */
    private val TAG: String = IMDataSourceImpl::class.java.simpleName

    // 消息流
    private val msgFlow =
        MutableSharedFlow<AbsIMMsg?>()

    // 消息事件监听
    private val eventListener = object : EventHandler<ChatMessage> {
        override fun onEvent(message: ChatMessage) {
            // Each event gets its own coroutine on Dispatchers.Default, so emissions from closely
            // spaced events may reach collectors out of arrival order. If the container has no
            // scope, the event is dropped without any emission.
            AppContainer.getScope()?.launch(Dispatchers.Default) {
                // Null results are emitted as well: unparseable payloads and unknown types reach
                // collectors as null.
                msgFlow.emit(parseMessage(message))
            }
        }
    }

    /**
     * 获取消息流
     */
    override fun flow(): MutableSharedFlow<AbsIMMsg?> {
        // Returns the mutable flow itself rather than a read-only view, so callers can also emit
        // into it.
        return msgFlow
    }

    /**
     * 解析消息
     */
    fun parseMessage(it: ChatMessage): AbsIMMsg? {
        val message = it
        val json = JsonParser.toJsonObject(message.payload) ?: return null
        // A missing msgType gives "", which matches no branch and so ends in the else case.
        val msgType = json.optString("msgType")

        return when (msgType) {
            "NEW_CONVERSATION_EVENT" -> {
                val eventData = json.optJSONObject("event_data")
                // When event_data is absent, the safe call yields null and toString() turns it
                // into the text "null".
                val chatId = eventData?.optInt("chat_id").toString()
                val targetId = eventData?.optString("target_id") ?: ""
                IMAddFriendRequest(
                    chatId,
                    targetId
                )
            }
            "GO_LIVE_PUSH" -> {
                // Room and live ids come from the nested live_status object, while display text
                // and the button come from the top level.
                val liveStatus = json.optJSONObject("live_status")
                IMLiveRoomPushMsg(
                    liveStatus?.optString("room_id"),
                    liveStatus?.optString("live_id"),
                    liveStatus?.optInt("mode") ?: 0,
                    liveStatus?.optInt("status") ?: 0,
                    json.optString("avatar"),
                    json.optInt("display_time", 3000),
                    json.optString("content"),
                    json.optString("title"),
                    json.optJSONObject("button")?.optString("text"),
                    json.optJSONObject("button")?.optInt("action") ?: 0,
                    json.optString("source")
                )
            }
            "REFRESH_FOLLOW" -> {
                val targetId = json.optString("target_id")
                val memberId = json.optString("member_id")
                // Picks the other party of the follow relation. With token "A", member_id "A" and
                // target_id "B", id becomes "B". If the token differs from member_id, id is
                // member_id. Both ids are still passed on in idList.
                val id = if (AccountFacade.getToken() == memberId) targetId else memberId
                AppContainer.getLogger().d(TAG, "IMFollowRefresh :: id = $id")
                val idList = listOf<String>(targetId, memberId)
                IMFollowRefresh(id, idList)
            }
            "UPDATE_CONVERSATION_FRIEND_PENDANT" -> {
                val targetId = json.optString("target_id")
                UpdateConversationFriendPendant(targetId)
            }
            "BLIND_BOX" -> {
                // Carries no data; the type alone is the signal.
                IMEmptyMsg()
            }
            "GIFT_EFFECT" -> {
                // Passes the whole parsed JSON on unchanged, keyed by the channel message id.
                IMCustomMsg(message.msgId, json)
            }
            "LIVE_COMMENT" -> {
                IMLiveComment(
                    json.optString("top_title"),
                    json.optString("title"),
                    json.optString("bottom_text"),
                    json.optString("button_text"),
                    json.optString("live_id"),
                    json.optString("mic_record_id"),
                    json.optJSONArray("comment")?.toString()
                )
            }
            "REWARD_MSG_STATUS" -> {
                return IMRefreshMsgRewardStatus(
                    json.optString("chat_id"), json.optString("target_id")
                )
            }

            "REFRESH_CHATTER_TASK_NEW" -> {
                val role = json.optString("role")
                val url = json.optString("url")
                val user = json.optJSONObject("user")
                val label = user?.optString("label")
                // percent is null only when user is absent. A user without a percent field gives
                // NaN from optDouble.
                val percent = user?.optDouble("percent")?.toFloat()
                val taskDetail = json.optJSONArray("task_detail")
                IMRefreshChatterTask(role, url, percent, label, taskDetail)
            }
            "NOTICE_POP_MSG" -> {
                AppContainer.getLogger().i(
                    TAG, "program -> transFromAbsIMMsg :::: ACTIVITY_NOTIFY_MESSAGE ::"
                )
                val liveDetail = json.optJSONObject("live_detail")
                val memberDetail = json.optJSONObject("member_detail")
                val msg = IMActivityNotifyMsg(
                    liveDetail?.optString("room_id"),
                    liveDetail?.optString("live_id"),
                    liveDetail?.optInt("mode") ?: 0,

                    memberDetail?.optString("id"),
                    memberDetail?.optString("avatar"),
                    memberDetail?.optString("nickname"),

                    json.optString("pop_title"),
                    json.optString("pop_desc"),
                    json.optLong("display_time", 10),
                )
                AppContainer.getLogger().v(
                    TAG,
                    "program -> transFromAbsIMMsg :::: ACTIVITY_NOTIFY_MESSAGE :: roomId = ${msg.roomId}, memberId = ${msg.memberId}"
                )
                msg
            }
            "REPORT_AUDIT_RESULT_TOAST" -> {
                // Receives the raw payload string, not the parsed object.
                IMReportedToast(message.payload)
            }
            "CHATS_BANNER_MESSAGE" -> {
                IMChatsBannerMessage(
                    json.optString("first_avatar"),
                    json.optString("second_avatar"),
                    json.optString("content"),
                    json.optString("btn_text"),
                    mutableListOf<String>().also { list ->
                        val array = json.optJSONArray("btn_bg_color")
                        // Empty color strings are skipped, so the list can be shorter than
                        // btn_bg_color.
                        for (i in 0 until (array?.length() ?: 0)) {
                            array?.getString(i)?.let {
                                if (it.isNotEmpty()) {
                                    list.add(it)
                                }
                            }
                        }
                    },
                    json.optString("btn_text_color"),
                    json.optString("url"),
                    json.optInt("effect_id"),
                    json.optInt("banner_effect_id"),
                    json.optBoolean("has_button", false)

                )
            }
            "ANGEL_JOIN_INVITE" -> {
                // Missing ids become 0 rather than null.
                val liveId = json.optLong("live_id")
                val roomId = json.optLong("room_id")
                val mode = json.optInt("mode")
                val countdown = json.optInt("countdown")
                val avatarList = json.optJSONArray("avatar_list")
                val avatars = arrayListOf<String>()
                for (i in 0 until (avatarList?.length() ?: 0)) {
                    // Each entry is stringified as it is, without filtering.
                    val avatarJson = avatarList?.get(i)
                    avatars.add(avatarJson?.toString() ?: "")
                }
                val member = json.optJSONObject("member")
                val avatarUrl = member?.optString("avatar_url")
                val nickname = member?.optString("nickname")
                IMRoomMemberUpdate(liveId, roomId, mode, avatars, avatarUrl, nickname, countdown)
            }
            "REFRESH_MATCHMAKER_BTN" -> {
                IMRefreshMatchmakerBtn()
            }
            "home_match" -> {
                val target = json.optJSONObject("target")
                val tagsArray = json.optJSONArray("tags")
                val tags = mutableListOf<String>()
                for (i in 0 until (tagsArray?.length() ?: 0)) {
                    // optString gives "" for a missing or null entry, so unlike the banner colors,
                    // empty tags are kept.
                    tagsArray?.optString(i)?.let { tags.add(it) }
                }
                IMNewUserMatch(
                    target?.optString("member_id"),
                    target?.optString("nickname"),
                    target?.optInt("sex") ?: 0,
                    target?.optInt("age") ?: 0,
                    target?.optInt("height") ?: 0,
                    target?.optString("avatar_url"),
                    json.optString("preview"),

                    json.optString("preview_high"),
                    json.optString("chat_id"),

                    json.optInt("show_second", 5),
                    tags = tags.toList()
                )
            }

            "GIFT_EFFECT_CHATTER" -> {
                IMExtraDataMsg(message.msgId, json)
            }
            "Push_Msg" -> {
                // The chat message arrives as a JSON string nested inside the payload and is
                // decoded a second time.
                val data = json.optString("chat_msg")

                val imChatResponse =
                    JsonParser.fromJson(data, MsgResponse::class.java)
                // If decoding fails, every field falls back to "" or 0, so an IMMessage is still
                // built and returned.
                val imMessage = IMMessage(
                    imChatResponse?.id ?: "", imChatResponse?.member_id ?: "",
                    imChatResponse?.conversation?.user?.avatar_url ?: "",
                    imChatResponse?.msg_type ?: "",
                    imChatResponse?.content ?: "",
                    imChatResponse?.encryption_type ?: "",
                    imChatResponse?.created_at ?: "", imChatResponse?.msg_status ?: 0,
                    imChatResponse?.conversation?.chat_id ?: "",
                    imChatResponse?.extra ?: "",
                    imChatResponse?.conversation?.valid_rounds ?: 0,
                )
                // Control-command messages are neither stored nor given awards, but they are still
                // tracked and returned below.
                if (imMessage.msgType == "ControlCommandMsg" || imMessage.msgType == "ControlCommandChat") {
                    // 不处理
                } else {
                    // Any exception while decoding the award list is caught, which leaves
                    // msgAwards null instead of aborting the branch.
                    val tMessage = try {
                        val type = object : a_2<List<MsgAward>>() {}.type
                        JsonParser.fromJson<List<MsgAward>>(imChatResponse?.msg_type, type)
                    } catch (e: Exception) {
                        null
                    }

                    // If the database is not available, the insert is skipped silently. The stored
                    // row uses localStatus 0 and the current time in milliseconds, as a string,
                    // for insertTime.
                    ImServiceHolder.database?.giftDao()
                        ?.insertMessage(
                            MessageEntity(
                                imMessage.msgId, imMessage.memberId,
                                imMessage.conversationId, imMessage.msgType, imMessage.content,
                                imMessage.encryptionType, imMessage.createAt,
                                msgStatus = imMessage.msgStatus,
                                extra = imMessage.extra,
                                insertTime = System.currentTimeMillis().toString(),
                                localStatus = 0, msgAwards = tMessage,
                                msgRewardStatus = imChatResponse?.msg_reward_status ?: 0
                            )
                        )
                }
                // Runs for every Push_Msg, including control commands, and sends the message id
                // and type.
                AnalyticsService.tracker().track("/data/message/receive_message_im") {
                    put("msg_id", imMessage.msgId)
                    put("msg_type", imMessage.msgType)
                }
                imMessage
            }
            "PENGUIN_ACTIVITY_UP" -> {
                IMPlaceholderMsg()
            }
            "RECEPT_TASK" -> {
                val memberId = json.optString("member_id")
                val targetId = json.optString("target_id")
                val type = json.optString("type")
                val circleMsg = json.optJSONArray("circle_msg")
                val list = mutableListOf<String>()
                for (i in 0 until (circleMsg?.length() ?: 0)) {
                    // Non-string entries are converted with toString().
                    list.add(circleMsg?.get(i).toString())
                }
                val currentCount = json.optInt("current_count")
                IMRewardStatus(memberId, targetId, type, currentCount, list)
            }
            "chat_special_effect" -> {
                val effect = json.optJSONObject("effect")
                val fullScreen = effect?.optJSONArray("full_screen")
                val data = mutableListOf<IMMedalEffect>()
                // A missing or empty full_screen array produces an IMMedalEffects with an empty
                // list instead of null.
                if (fullScreen != null && fullScreen.length() > 0) {
                    for (i in 0 until fullScreen.length()) {
                        val item = fullScreen.optJSONObject(i)
                        // A null array item still adds an effect, with id 0 and null fields. Every
                        // effect carries the same channel message id.
                        val id = item?.optInt("id") ?: 0
                        val name = item?.optString("name")
                        val effectUrl = item?.optString("effect_url")
                        val effectId = item?.optInt("effect_id")
                        val medalEffect = IMMedalEffect(id, name, effectUrl, effectId, message.msgId)
                        data.add(medalEffect)
                    }
                }
                IMMedalEffects(data)
            }
            else -> null
        }
    }

    /**
     * 初始化
     */
    override fun initialize() {
        // Must run before events can reach the flow. If no NIM service is registered, nothing is
        // attached and the flow stays silent.
        ImBusRegistry.getService(ImChannelType.NIM)?.addChatListener(eventListener)
    }

    /**
     * 释放资源
     */
    override fun release() {
        // Removes the same listener instance. If the service is missing at this point, nothing
        // happens.
        ImBusRegistry.getService(ImChannelType.NIM)?.removeChatListener(eventListener)
    }
}
