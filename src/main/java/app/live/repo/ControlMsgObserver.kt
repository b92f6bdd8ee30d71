/*
 * Turns chat messages from the IM effect stream into typed live-room control messages.
 * observeControlMsg takes the ChatMessage flow from ImDataSource.observeEffects and passes each
 * item through asControlMsg, which parses chatContent as JSON, reads its "msgType" and uses a
 * large when to build the matching AbsControlMsg subclass from that type's fields. A few types
 * only show a toast and yield null, which mapNotNull drops from the flow. Content that cannot be
 * parsed, or a type with no branch, becomes an OtherControlMsg, so such messages still reach
 * collectors. After the branch runs, the raw type, private flag, message id and parsed JSON are
 * copied onto the result; the class keeps no state beyond its log tag.
 */
package app.live.repo

import android.graphics.Color
import app.live3.RoomMemberMapper
import app.text.StringUtils
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.BestFriendBean
import com.obrovan.core.liveroom.repo.bean.BreakRoleRoomMsg
import com.obrovan.core.liveroom.repo.bean.EmptyLivingCheckMsg
import com.obrovan.core.liveroom.repo.bean.EmptyLivingHintMsg
import com.obrovan.core.liveroom.repo.bean.EnternRoomMsg
import com.obrovan.core.liveroom.repo.bean.FamilyEndControlMsg
import com.obrovan.core.liveroom.repo.bean.FamilyInfo
import com.obrovan.core.liveroom.repo.bean.FamilyPkBeginControlMsg
import com.obrovan.core.liveroom.repo.bean.FamilyPkBeginInfo
import com.obrovan.core.liveroom.repo.bean.FriendGifEffectMsg
import com.obrovan.core.liveroom.repo.bean.FriendRequestMsg
import com.obrovan.core.liveroom.repo.bean.GiftCountBean
import com.obrovan.core.liveroom.repo.bean.InvalidFlowCardMatching
import com.obrovan.core.liveroom.repo.bean.InviteToPrivateControlMsg
import com.obrovan.core.liveroom.repo.bean.JoinGroupInviteMsg
import com.obrovan.core.liveroom.repo.bean.JoinNewRoomMsg
import com.obrovan.core.liveroom.repo.bean.KickoutMsg
import com.obrovan.core.liveroom.repo.bean.LiveGameClose
import com.obrovan.core.liveroom.repo.bean.LiveGameStart
import com.obrovan.core.liveroom.repo.bean.LiveRoomBgMsg
import com.obrovan.core.liveroom.repo.bean.LiveRoomExt
import com.obrovan.core.liveroom.repo.bean.LiveRoomNewSignMsg
import com.obrovan.core.liveroom.repo.bean.LiveUpdateFriendInfoMsg
import com.obrovan.core.liveroom.repo.bean.MagicEmojiMsg
import com.obrovan.core.liveroom.repo.bean.MicUpdateControlMsg
import com.obrovan.core.liveroom.repo.bean.NotifyH5Msg
import com.obrovan.core.liveroom.repo.bean.OtherControlMsg
import com.obrovan.core.liveroom.repo.bean.ReceiveApplyControlMsg
import com.obrovan.core.liveroom.repo.bean.ReceiveFlowCardCountdown
import com.obrovan.core.liveroom.repo.bean.ReceiveFlowCardEffect
import com.obrovan.core.liveroom.repo.bean.ReceiveInviteControlMsg
import com.obrovan.core.liveroom.repo.bean.ReceiveLiveCardMsg
import com.obrovan.core.liveroom.repo.bean.ReceiveLiveClosedMsg
import com.obrovan.core.liveroom.repo.bean.ReceiveMicInfo
import com.obrovan.core.liveroom.repo.bean.ReceiveReceptionControlMsg
import com.obrovan.core.liveroom.repo.bean.RelationshipAgreeAndRefuseMsg
import com.obrovan.core.liveroom.repo.bean.RemindReplaceMicControlMsg
import com.obrovan.core.liveroom.repo.bean.ReplaceMicControlMsg
import com.obrovan.core.liveroom.repo.bean.RoomNameUpdateMsg
import com.obrovan.core.liveroom.repo.bean.RoomTopOffMicMembers
import com.obrovan.core.liveroom.repo.bean.SetAdminMsg
import com.obrovan.core.liveroom.repo.bean.ShowRelationBindMsg
import com.obrovan.core.liveroom.repo.bean.SvipLevelUpdateMsg
import com.obrovan.core.liveroom.repo.bean.SwitchElopeRoomMsg
import com.obrovan.core.liveroom.repo.bean.TransRoomModeControlMsg
import com.obrovan.core.liveroom.repo.bean.UpdateAngelPhaseMsg
import com.obrovan.core.liveroom.repo.bean.UpdateGiftCountMsg
import com.obrovan.core.liveroom.repo.bean.UpdateLiveRoomIntimacyScoreMsg
import com.obrovan.core.liveroom.repo.bean.UpdateMemberContributeMsg
import com.obrovan.core.liveroom.repo.bean.UpdateMemberMsg
import com.obrovan.core.liveroom.repo.bean.UpdateRelationLineMsg
import com.obrovan.core.liveroom.repo.bean.UpdateRoomMsg
import com.obrovan.core.liveroom.repo.bean.UpdateTaskMemberMsg
import com.obrovan.data.live.datasource.server.response.RoomMemberBean
import json.JsonParser
import room.RoomType
import im.source.ImDataSource
import livebase.LiveBaseLog
import org.json.JSONObject
import message.ChatMessage
import friend.live.LiveAddFriendState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import Uj.a_2
import toast.ToastHelper
import java.lang.reflect.Type

/**
 * Implements ControlMsgSource on top of ImDataSource. It is stateless apart from TAG, so one
 * instance can serve several collectors, and each collector re-runs the parsing on its own
 * subscription.
 */
class ControlMsgObserver(
    private val imDataSource: ImDataSource
) : ControlMsgSource {

    /**
     * Log tag shared by the debug, info and verbose lines written from the branches below, so
     * their output can be filtered by class name.
     */
    private val TAG = ControlMsgObserver::class.java.simpleName

    /**
     * Returns a cold flow of control messages. A null from asControlMsg, used for toast-only types
     * and for CLOSE_LIVE_ROOM with trans_mode_status 1, is filtered out here, so collectors never
     * see those messages.
     */
    override fun observeControlMsg(): Flow<AbsControlMsg> {
        return imDataSource.observeEffects()
            .mapNotNull { it.asControlMsg() }
    }

    /**
     * Maps one chat message to a control message, or to null when the message should be swallowed.
     * The result depends only on chatContent, clientConversationId, isPrivate and messageId.
     */
    private fun ChatMessage.asControlMsg(): AbsControlMsg? {
        // The same text is parsed twice: once as a JSONObject that almost all branches read with
        // opt* calls, and once as a tree element.
        val content = JsonParser.toJSONObject(chatContent)
        // The tree form is read only by the LIVE_ROOM_OPERATE_MIC branch, where the "member"
        // subtree is bound directly to RoomMemberBean.
        val rawContent = JsonParser.toJsonElement(chatContent)
        // optString gives an empty string, not null, when "msgType" is missing. So msgType is null
        // only when the content itself failed to parse, and a missing type falls through to the
        // else branch as "".
        val msgType = content?.optString("msgType")
        // Both checks are needed to enter the when. Otherwise the outer else yields
        // OtherControlMsg, and the trailing assignments still run with an empty rawType and a null
        // json.
        val control: AbsControlMsg? = if (content != null && msgType != null) {
            when (msgType) {

                "TRANS_MODE_NOT_SUFFICIENT_FUNDS", "REFUSE_TRANS_MODE" -> {
                    // only the server's text is shown, no message is emitted
                    content.optString("content")?.let { ToastHelper.showToast(it) }
                    // Returning null here makes mapNotNull in observeControlMsg drop the message.
                    // Only the toast is shown.
                    null
                }
                "LIVE_ROOM_WATERMARK" -> {
                    // Builds the ban message from the server fields. The fields are copied as they
                    // are, except for the period, which is scaled.
                    BreakRoleRoomMsg().apply {
                        // 禁播中
                        liveId = content.optLong("live_id")
                        msg = content.optString("content")
                        // The value read from expiration_time is multiplied by 1000 before it is
                        // stored, so 3600 becomes 3600000. Because optLong returns a Long, the
                        // product cannot overflow Int.
                        banPeroid = content.optLong("expiration_time") * 1000
                        imageUrl = content.optString("image_url")
                    }
                }
                "MASKED_MAGIC_EMOJI" -> {
                    // 魔法表情
                    MagicEmojiMsg(clientConversationId, content.optString("content"))
                }
                "USER_IDENTITY_REMIND" -> {
                    // Several card-related types share ReceiveLiveCardMsg. Each branch fills only
                    // the fields for its type and sets msgType again, so consumers tell them apart
                    // by that field.
                    ReceiveLiveCardMsg().apply {
                        this.msgType = content.optString("msgType")
                        content.optString("content").let { this.content = it }
                        // The sex value falls back to 0 when the key is absent, because optInt
                        // defaults to 0.
                        sex = content.optInt("sex")
                    }
                }

                "VIDEO_ROOM_PRIVATE_CARD" -> {
                    ReceiveLiveCardMsg().apply {
                        this.msgType = content.optString("msgType")
                        // hasCard comes straight from the male_private_card boolean, which is
                        // false when missing. In EXPERIENCE_CONSUME_REMIND the same field is
                        // derived from card_type instead.
                        hasCard = content.optBoolean("male_private_card")
                        priceDesc = content.optString("room_consume_show")
                    }
                }

                "VIDEO_ROOM_GIFT" -> {
                    ReceiveLiveCardMsg().apply {
                        this.msgType = content.optString("msgType")
                        // delay_time is widened to Long without scaling. Compare rest_duration in
                        // EXPERIENCE_CARD_REMIND, which is multiplied by 1000.
                        delayTime = content.optInt("delay_time").toLong()
                        giftType = content.optString("gift_type")

                        // The target id is nested two levels deep, under giftConsumeRecord and
                        // then target. If either object is missing, the safe calls leave targetId
                        // null rather than an empty string.
                        val giftConsumeRecord = content.optJSONObject("giftConsumeRecord")
                        val target = giftConsumeRecord?.optJSONObject("target")
                        val targetId = target?.optString("id")
                        this.targetId = targetId
                    }
                }

                "EXPERIENCE_CARD_REMIND" -> {
                    ReceiveLiveCardMsg().apply {
                        this.msgType = content.optString("msgType")
                        // Multiplying by 1000L widens to Long before the multiply, so a large
                        // rest_duration cannot overflow Int. For example, 90 becomes 90000.
                        delayTime = content.optInt("rest_duration") * 1000L
                        this.content = content.optString("content")

                        // Branch-specific text that is stored next to the general content string.
                        matchMakerContent = content.optString("matchmaker_content")
                    }
                }

                "EXPERIENCE_CONSUME_REMIND" -> {
                    ReceiveLiveCardMsg().apply {
                        this.msgType = content.optString("msgType")
                        priceDesc = content.optString("room_consume_show")
                        val cardType = content.optString("card_type")
                        // isNewExperienceCard is true only for that exact card_type string.
                        // hasCard is true for any non-blank card_type, so a different card type
                        // gives hasCard true and isNewExperienceCard false.
                        isNewExperienceCard =
                            cardType == "video_private_reception_card"
                        hasCard = !StringUtils.isBlankOrNull(cardType)
                        // card_duration is stored unscaled, and is 0 when absent.
                        duration = content.optInt("card_duration")
                    }
                }
                "ENTER_CHAT_ROOM" -> {
                    // The entry message carries no payload. Only the common fields set after the
                    // when are populated.
                    EnternRoomMsg()
                }
                "TRANS_ROOM_MODE" -> {
                    // Ids are read as ints, so a missing key becomes 0. roomId is turned into a
                    // string for the message constructor, so a missing room_id arrives as "0".
                    val liveId = content.optInt("to_live_id")
                    val toMode = content.optInt("to_mode")
                    val roomId = content.optInt("room_id")
                    val maleId = content.optString("male_id")
                    val femaleId = content.optString("female_id")
                    // UPGRADE_ROOM_MODE builds the same message type, but reads the room id from
                    // to_room_id instead of room_id.
                    TransRoomModeControlMsg(roomId.toString(), liveId, toMode, maleId, femaleId)
                }
                "LIVE_ROOM_OPERATE_MIC" -> {
                    // The operation code is passed through as an int, with 0 when absent. Its
                    // meaning is left to the consumer of MicUpdateControlMsg.
                    val operationType = content.optInt("operation")
                    // The member subtree is bound directly into RoomMemberBean. The safe calls
                    // make room null when "member" is absent.
                    val room = rawContent?.asJsonObject?.getAsJsonObject("member")?.let{JsonParser.fromJsonElement(it, RoomMemberBean::class.java)}
                    // let is called without a safe call, so a message is produced even when room
                    // is null. In that case member is null too, and MicUpdateControlMsg carries
                    // only the operation.
                    room.let{
                        // RoomMemberMapper converts the bean into the member state used by the mic
                        // message. The second argument is fixed to false for this message type.
                        val member = room?.let { RoomMemberMapper.toMemberState(it, false) }
                        MicUpdateControlMsg(
                            member = member,
                            operation = operationType
                        )
                    }
                }
                "UPDATE_MEMBER_CONTRIBUTE" -> {
                    // The raw payload is logged at debug level before parsing, so contribution
                    // updates can be traced as they arrive.
                    LiveBaseLog.logger.logDebug(
                        TAG,
                        "UPDATE_MEMBER_CONTRIBUTE :: $chatContent"
                    )

                    // total_score is kept as a string and is not parsed as a number, so its format
                    // passes through unchanged.
                    val memberId = content.optString("member_id")
                    val totalScore = content.optString("total_score")
                    val list = content.optJSONArray("avatar_list")
                    val timestamp = content.optLong("ts")
                    // A missing avatar_list gives a count of 0, so the loop is skipped and an
                    // empty list is sent rather than null.
                    val count = list?.length() ?: 0
                    val os = ArrayList<String>()
                    for (i in 0 until count) {
                        // Each array entry is converted with toString, so non-string entries are
                        // kept in their textual form, in array order.
                        val url = list?.get(i)?.toString() ?: ""
                        os.add(url)
                    }
                    // ts is forwarded as the message timestamp, and is 0 when absent.
                    UpdateMemberContributeMsg(timestamp, memberId, totalScore, os)
                }
                "LIVE_ROOM_APPLY_MIC" -> {
                    // 上麦
                    val member = content.optJSONObject("member")
                    // Member id and mic fields default to "", 0 and "video" only when their parent
                    // object is missing. If mic exists but has no "type", optString returns ""
                    // instead of "video".
                    val id = member?.optString("id") ?: ""
                    val mic = content.optJSONObject("mic")
                    val micId = mic?.optInt("id") ?: 0
                    val type = mic?.optString("type") ?: "video"
                    val memberJson: JSONObject? = content.optJSONObject("member")
                    // The member object is serialised back to text and parsed again into
                    // RoomMemberBean, so the full member reaches ReceiveApplyControlMsg alongside
                    // the separately extracted id.
                    val memberEntity = JsonParser.fromJson(memberJson.toString(), RoomMemberBean::class.java)
                    ReceiveApplyControlMsg(
                        micId = micId,
                        micType = type,
                        memberId = id,
                        target = memberEntity
                    )
                }
                "LIVE_ROOM_INVITE" -> {
                    // 邀请
                    val mic = content.optJSONObject("mic")
                    val micId = mic?.optInt("id") ?: 0
                    val type = mic?.optString("type") ?: "video"
                    // payMode is true only when pay_mode equals 2. For example, 1, 0 or a missing
                    // key all give false.
                    val payMode = content.optInt("pay_mode") == 2
                    val simplify = content.optInt("simplify")
                    val room = content.optJSONObject("live_room")
                    // The room id sits inside the live_room object and becomes 0L when that object
                    // is missing.
                    val roomId = room?.optLong("room_id") ?: 0L
                    ReceiveInviteControlMsg(micId, type, payMode, simplify, roomId)
                }
                "LIVE_ROOM" -> {
                    // A bare signal with no payload fields. Consumers presumably refresh room data
                    // on receipt, but nothing here shows what they do.
                    UpdateRoomMsg()
                }
                "LIVE_ROOM_MEMBER_COUNT" -> {
                    // The timestamp is kept only when check_msg_expire is true. Otherwise it is
                    // forced to 0, even if "ts" is present.
                    val timestamp =
                        if (content.optBoolean("check_msg_expire")) content.optLong("ts") else 0L
                    val liveId = content.optString("live_id")
                    val count = content.optInt("count")
                    // The live id is read as a string here, while several other branches read
                    // live_id as a number.
                    RoomTopOffMicMembers(liveId, count, timestamp)
                }
                "CLOSE_LIVE_ROOM" -> {
                    // trans_mode_status == 1 produces no message
                    if(content.optInt("trans_mode_status") == 1){
                        null
                    }else {
                        // Any trans_mode_status other than 1, including a missing key, produces
                        // the closed message with live_id as a string.
                        ReceiveLiveClosedMsg().apply {
                            liveId = content.optString("live_id")
                        }
                    }
                }
                "MEMBER_REPLACE_MIC" -> {
                    // 替换麦位
                    val member = content.optJSONObject("member")
                    // The member's id is stored in a local named micId and then passed as
                    // memberId.
                    val micId = member?.optString("id") ?: ""
                    val mic = content.optJSONObject("mic")
                    // When mic is absent the type is -1, and it is then sent as the string "-1" in
                    // challengeGiftType.
                    val type = mic?.optInt("mic_type") ?: -1
                    val suit = content.optString("medal_suit") ?: ""
                    ReplaceMicControlMsg(
                        memberId = micId,
                        challengeGiftType = type.toString(),
                        medal_suit = suit
                    )
                }
                "KICKOUT" -> {
                    // The chat room id and reason are copied as strings. Both are empty when
                    // absent.
                    KickoutMsg().apply {
                        chatRoomId = content.optString("chat_room_id")
                        reason = content.optString("reason")
                    }
                }
                "VIDEOROOM_PRIVATE_PRESENTER_EMPTY_PLAY" -> {
                    // These field names use camelCase (countDown, sceneType), unlike the
                    // snake_case keys of most other types.
                    val countDown = content.optInt("countDown")
                    val timeStampSec = content.optLong("timestamp_sec")
                    val sceneType = content.optString("sceneType")
                    // This local string shadows the JSON object named content. Any read placed
                    // after this line in this branch would see the String, so new fields must be
                    // read above it.
                    val content = content.optString("content")
                    EmptyLivingCheckMsg(content, countDown, sceneType, timeStampSec)
                }
                "VIDEO_ROOM_RELATION_FEEDBACK" -> {
                    // The feedback payload is copied field by field into BestFriendBean. gift_rose
                    // is stored in gift_rose_amount, and target id and avatar go both into flat
                    // fields and into a nested FriendMemberBean.
                    val category = content.optInt("category")
                    val status = content.optInt("status")
                    val gift_name = content.optString("gift_name")?: ""
                    val gift_rose = content.optString("gift_rose")?: ""
                    val gift_pic_url = content.optString("gift_pic_url")?: ""
                    val category_name = content.optString("category_name")?: ""
                    val friend_level_name = content.optString("friend_level_name")?: ""
                    val friend_level = content.optInt("friend_level")
                    val pay_member_config = content.optInt("pay_member_config")
                    // target is looked up twice. A missing target gives empty id and avatar
                    // strings instead of null.
                    val target_id = content.optJSONObject("target")?.optString("id")?: ""
                    val target_avatar_url = content.optJSONObject("target")?.optString("avatar_url")?: ""

                    val bestFriendBean = BestFriendBean()
                    bestFriendBean.category = category
                    bestFriendBean.status = status
                    bestFriendBean.gift_name = gift_name
                    bestFriendBean.gift_rose_amount = gift_rose
                    bestFriendBean.gift_pic_url = gift_pic_url
                    bestFriendBean.category_name = category_name
                    bestFriendBean.friend_level_name = friend_level_name
                    bestFriendBean.friend_level = friend_level
                    bestFriendBean.pay_member_config = pay_member_config
                    // The target id is written both to bestFriendBean.target_id and to the nested
                    // target object below, so consumers can read it from either place.
                    bestFriendBean.target_id = target_id
                    val target = BestFriendBean.FriendMemberBean()
                    target.id = target_id
                    target.avatar_url = target_avatar_url
                    bestFriendBean.target = target
                    RelationshipAgreeAndRefuseMsg(bestFriendBean)
                }
                "VIDEO_ROOM_RELATION_BIND" -> {
                    // The bind payload builds the same BestFriendBean shape as
                    // VIDEO_ROOM_RELATION_FEEDBACK, adding gift_id and is_invitation_or_receive.
                    // It does not set the flat target_id field.
                    val category = content.optInt("category")
                    val category_name = content.optString("category_name")?: ""
                    val status = content.optInt("status")
                    val gift_name = content.optString("gift_name")?: ""
                    val gift_rose = content.optString("gift_rose")?: ""
                    val gift_id = content.optString("gift_id")?: ""
                    val gift_pic_url = content.optString("gift_pic_url")?: ""
                    val friend_level_name = content.optString("friend_level_name")?: ""
                    val friend_level = content.optInt("friend_level")
                    val is_invitation_or_receive = content.optInt("is_invitation_or_receive")
                    // The target id and avatar come from the "target" object, read here with
                    // getJSONObject.
                    val target_id = content.getJSONObject("target").optString("id")?: ""
                    val target_avatar_url = content.getJSONObject("target").optString("avatar_url")?: ""
                    val pay_member_config = content.optInt("pay_member_config")

                    val bestFriendBean = BestFriendBean()
                    bestFriendBean.category = category
                    bestFriendBean.category_name = category_name
                    bestFriendBean.status = status
                    bestFriendBean.gift_name = gift_name
                    bestFriendBean.gift_rose_amount = gift_rose
                    bestFriendBean.gift_id = gift_id
                    bestFriendBean.gift_pic_url = gift_pic_url
                    bestFriendBean.friend_level_name = friend_level_name
                    bestFriendBean.friend_level = friend_level
                    bestFriendBean.is_invitation_or_receive = is_invitation_or_receive
                    bestFriendBean.pay_member_config = pay_member_config
                    val target = BestFriendBean.FriendMemberBean()
                    target.id = target_id
                    target.avatar_url = target_avatar_url
                    bestFriendBean.target = target
                    ShowRelationBindMsg(bestFriendBean)
                }
                "NOTIFY_TRANS_ROOM_MODE" -> {
                    val liveId = content.optString("live_id")
                    // When to_mode is missing, the target mode defaults to the THREE_VIDEO_PRIVATE
                    // room type value.
                    val type = content.optInt("to_mode",RoomType.THREE_VIDEO_PRIVATE.value)
                    val fromLiveId = content.optInt("current_mode")
                    val roomId = content.optString("room_id")
                    // As in the empty-play branch, this string shadows the JSON object. It must
                    // stay the last read in this branch.
                    val content = content.optString("content")
                    // Note the argument order: roomId, then liveId, then the current_mode value,
                    // then the target type, then the text.
                    InviteToPrivateControlMsg(roomId, liveId, fromLiveId, type, content)
                }
                "CP_ROOM_NAME_UPDATE" -> {
                    // Only the new name text is forwarded; the room is not identified here.
                    val text = content.optString("text")
                    RoomNameUpdateMsg(text)
                }
                "VIDEO_ROOM_RELATION_APPLY" -> {
                    val applyType = content.optInt("apply_type")
                    // Member and target ids are read from nested objects, each defaulting to an
                    // empty string if the nested key is absent.
                    val memberId = content.getJSONObject("member")
                        .optString("id")?: ""
                    val targetId = content.getJSONObject("target").optString("id")?: ""

                    // UpdateRelationLineMsg is filled with the apply type and the two ids.
                    UpdateRelationLineMsg().apply {
                        apply_type = applyType
                        this.memberId = memberId
                        this.targetId = targetId
                    }
                }
                "INVALID_FLOW_CARD_MATCHING" -> {
                    InvalidFlowCardMatching().apply {
                        // Only the bubble text is carried.
                        bubble_desc = content.optString("bubble_desc")

                    }
                }
                "GET_FLOW_CARD_COUNTDOWN" -> {
                    ReceiveFlowCardCountdown().apply {
                        // Explicit defaults give no bubble and a zero expiry when the keys are
                        // absent.
                        is_show_bubble = content.optBoolean("is_show_bubble", false)
                        bubble_desc = content.optString("bubble_desc")
                        expire_time = content.optLong("expire_time", 0L)
                    }
                }
                "FLOW_CARD_EFFECT" -> {
                    ReceiveFlowCardEffect().apply {
                        // Only the expiry is carried, with 0 when absent.
                        expire_time = content.optLong("expire_time", 0L)
                    }
                }
                "EMPTY_CHECK_CLOSE_INVITE" -> {
                    // Same fields as VIDEOROOM_PRIVATE_PRESENTER_EMPTY_PLAY, but they end in
                    // EmptyLivingHintMsg. The text goes into a local named text, so the JSON
                    // object is not shadowed here.
                    val countDown = content.optInt("countDown")
                    val timeStampSec = content.optLong("timestamp_sec")
                    val sceneType = content.optString("sceneType")
                    val text = content.optString("content")
                    EmptyLivingHintMsg(text, countDown, sceneType, timeStampSec)
                }
                "JOIN_NEW_ROOM" -> {
                    LiveBaseLog.logger.logDebug(
                        TAG,
                        "JOIN_NEW_ROOM :: $chatContent"
                    )
                    // Ids are read as Long. The room type comes from "mode" and the user-facing
                    // text from "toast".
                    val liveId = content.optLong("live_id")
                    val roomId = content.optLong("room_id")
                    val roomType = content.optInt("mode")
                    val msg = content.optString("toast")
                    JoinNewRoomMsg(roomId, liveId, roomType, msg)
                }
                "UPDATE_ANGEL_PHASE" -> {
                    LiveBaseLog.logger.logDebug(
                        TAG,
                        "UPDATE_ANGEL_PHASE :: $chatContent"
                    )
                    // angel_stage is stored as mode, and need_pop as popSettle. Both are 0 when
                    // absent.
                    val id = content.optString("activity_id")
                    val mode = content.optInt("angel_stage")
                    val ts = content.optLong("ts")
                    val countDown = content.optLong("countdown")
                    val resource = content.optInt("angel_resource_id")
                    val popSettle = content.optInt("need_pop")

                    LiveBaseLog.logger.logVerbose(TAG, "seven_angel -> observeControlMsg ::::" +
                            " UPDATE_ANGEL_PHASE :: id = $id, angelStage = $mode, countdown = $countDown, angelResourceId = $resource, needPopSettle = $popSettle")
                    // The constructor takes ts in fifth place, after the resource id, which
                    // differs from the order the fields are read above.
                    UpdateAngelPhaseMsg(id, mode, countDown, resource, ts, popSettle)
                }

                "LIVE_ROOM_NEW_SIGN" -> {
                    LiveBaseLog.logger.logInfo(TAG, "sign_dialog -> observeControlMsg :::: LIVE_ROOM_NEW_SIGN ::")
                    // No fields are read. The log line marks receipt for the sign dialog flow.
                    LiveRoomNewSignMsg()
                }

                "SET_ADMIN" -> {
                    val toAccount = content.optString("toAccount") ?: ""
                    // SET_ADMIN and CANCEL_ADMIN share SetAdminMsg and differ only by this
                    // boolean: true grants admin, false removes it.
                    SetAdminMsg(toAccount,  true)
                }

                "CANCEL_ADMIN" -> {
                    val toAccount = content.optString("toAccount") ?: ""
                    SetAdminMsg(toAccount,  false)
                }

                "UPDATE_FRIEND_INFO" -> {
                    LiveBaseLog.logger.logDebug(
                        TAG,
                        "UPDATE_FRIEND_INFO add/drop friend relation"
                    )
                    // No payload is read. The message only tells consumers that friend info
                    // changed.
                    LiveUpdateFriendInfoMsg()
                }

                "SVIP_LEVEL_UP_EFFECT" -> {
                    // The effect id is logged before the display fields are read.
                    val effectId = content.optInt("up_effect_id")
                    LiveBaseLog.logger.logInfo(TAG, "svip_center -> observeControlMsg :::: " +
                            "SVIP_LEVEL_UP_EFFECT :: effectId = $effectId")

                    val avatarUrl = content.optString("avatar")
                    val title = content.optString("nickname")
                    // This string shadows the JSON object, so avatar and nickname must be read
                    // before this line, as they are.
                    val content = content.optString("content")
                    // The avatar map is sent only when avatar is non-blank. Otherwise avatarInfo
                    // is null.
                    val avatarInfo = if (StringUtils.isBlankOrNull(avatarUrl)) null
                    else mapOf("avatar" to Pair(avatarUrl, true))
                    // textInfo is null only when both nickname and text are blank. If either is
                    // present, both entries are sent, each in white, with sizes 32f for nickname
                    // and 27f for text.
                    val textInfo = if (StringUtils.isBlankOrNull(title) &&
                        StringUtils.isBlankOrNull(content)) null  else mapOf(
                        "nickname" to Triple(title, Color.parseColor("#FFFFFF"), 32f),
                        "text" to Triple(content, Color.parseColor("#FFFFFF"), 27f))
                    SvipLevelUpdateMsg(effectId, avatarInfo, textInfo)
                }
                "WEAR_GARLAND" -> {
                    val memberId = content.optJSONObject("member")?.optString("id")?: ""
                    val svgaName = content.optJSONObject("gift")?.optString("svga_name")?: ""
                    // optString returns "" for a missing key, so the brand effect_url under member
                    // is used only when the gift object itself is absent, not when gift merely
                    // lacks effect_url.
                    val effectUrl = content.optJSONObject("gift")?.optString("effect_url")
                        ?: content.optJSONObject("member")?.optJSONObject("brand")?.optString("effect_url")
                    val decoratePath = content.optJSONObject("gift")?.optString("decorate")?: ""
                    val medalSuit = content.optJSONObject("gift")?.optString("medal_suit")?: ""
                    // The second argument is a lambda with receiver that copies the targeted
                    // member state. It replaces decorate, svgaName and effectUrl, keeps mic
                    // unchanged, and adds medalSuit to extras, overwriting any earlier medalSuit
                    // entry.
                    UpdateMemberMsg(memberId, {
                        copy(
                            member = member.copy(
                                decorate = decoratePath,
                                svgaName = svgaName,
                                effectUrl = effectUrl ?: ""
                            ),
                            mic,
                            extras + ("medalSuit" to medalSuit)
                        )
                    })

                }
                "LIVE_ROOM_BACKGROUND" -> {
                    LiveBaseLog.logger.logInfo(TAG, "live_bg -> observeControlMsg :::: LIVE_ROOM_BACKGROUND ::")
                    // Missing room_bg leaves both URLs as empty strings rather than null.
                    val roomBg = content.optJSONObject("room_bg")
                    val imgUrl = roomBg?.optString("png_url")?: ""
                    val svgaUrl = roomBg?.optString("svga_url")?: ""

                    // Only the two background URLs are set on a fresh LiveRoomExt. Other fields
                    // keep their defaults.
                    val liveRoomExt = LiveRoomExt()
                    liveRoomExt.roomBgImgUrl = imgUrl
                    liveRoomExt.roomBgSvgaUrl = svgaUrl

                    LiveRoomBgMsg(liveRoomExt)
                }

                "TRANS_ELOPE" -> {
                    SwitchElopeRoomMsg().apply {
                        // Member and target ids default to an empty string when their objects are
                        // missing.
                        id = content.optJSONObject("member")?.optString("id")?:""
                        targetId = content.optJSONObject("target")?.optString("id")?:""
                    }
                }
                "MEMBER_REPLACE_MIC_POP" -> {
                    // The mic object is looked up three times. If it is missing, id is 0, and
                    // mic_name and mic_icon are empty strings.
                    val micId = content.optJSONObject("mic")?.optInt("id")?:0
                    val micName = content.optJSONObject("mic")?.optString("mic_name")?:""
                    val nickname = content.optJSONObject("member")?.optString("nickname")?:""
                    val micIcon = content.optJSONObject("mic")?.optString("mic_icon")?:""
                    val receiverMicInfo = ReceiveMicInfo(micId, micName, nickname, micIcon)
                    RemindReplaceMicControlMsg(receiverMicInfo)
                }
                "FRIEND_REQUEST" -> {
                    // Unlike most branches, this one is wrapped in try/catch. A missing
                    // left_member or right_member throws from getJSONObject, and a missing
                    // friend_request_data fails on the first read; both end in OtherControlMsg.
                    try {
                        val data = content.optJSONObject("friend_request_data")
                        val type = data.optString("type")?: ""
                        val leftMember = data.getJSONObject("left_member")
                        val leftMemberId = leftMember.optString("id")
                        val leftMemberAvatarUrl = leftMember.optString("avatar_url")
                        val leftMemberNickname =  leftMember.optString("nickname")
                        val leftMemberSex = leftMember.optInt("sex")
                        val rightMember = data.getJSONObject("right_member")
                        val rightMemberId = rightMember.optString("id")
                        val rightMemberAvatarUrl = rightMember.optString("avatar_url")
                        val rightMemberNickname = rightMember.optString("nickname")
                        val rightMemberSex = rightMember.optInt("sex")

                        // response_waiting_timestamp is passed on as showTime, and is 0 when
                        // absent.
                        val showTime = data.optLong("response_waiting_timestamp")
                        val gift = data.optJSONObject("gift")
                        // Gift price and icon fall back to 0 and "" only when the gift object is
                        // missing.
                        val giftPrice = gift?.optInt("price") ?: 0
                        val giftIcon = gift?.optString("icon") ?: ""
                        val title = data.optString("title")
                        val desc = data.optString("desc")
                        val actionDesc = data.optString("action_desc")

                        FriendRequestMsg(
                            LiveAddFriendState(
                                type = type,
                                giftPrice = giftPrice,
                                giftIcon = giftIcon,
                                showTime = showTime,
                                title = title,
                                desc = desc,
                                actionDesc = actionDesc,

                                leftMemberId = leftMemberId,
                                leftMemberAvatarUrl = leftMemberAvatarUrl,
                                leftMemberNickname = leftMemberNickname,
                                leftMemberSex = leftMemberSex,

                                rightMemberId = rightMemberId,
                                rightMemberAvatarUrl = rightMemberAvatarUrl,
                                rightMemberNickname = rightMemberNickname,
                                rightMemberSex = rightMemberSex
                            )
                        )
                    } catch (e: Exception) {
                        // Any exception while reading the request turns the message into a generic
                        // OtherControlMsg instead of ending the flow.
                        OtherControlMsg()
                    }
                }
                "FAMILY_PK_BEGIN" -> {
                    val pkContent = content.optString("content")
                    val mineName = content.optJSONObject("mine_family")?.optString("name")?: ""
                    val mineAvatar = content.optJSONObject("mine_family")?.optString("avatar")?: ""
                    // Each family's name and avatar default to empty strings when its object is
                    // missing.
                    val mineFamilyInfo = FamilyInfo(mineName, mineAvatar)
                    val targetName = content.optJSONObject("target_family")?.optString("name")?: ""
                    val targetAvatar = content.optJSONObject("target_family")?.optString("avatar")?: ""
                    val targetFamilyInfo = FamilyInfo(targetName, targetAvatar)
                    // The "context" key is read separately from "content", and both are passed
                    // into FamilyPkBeginInfo.
                    val context = content.optString("context")
                    val entranceIcon = content.optString("entrance_icon")
                    val familyPkBeginInfo = FamilyPkBeginInfo(pkContent,
                        mineFamily = mineFamilyInfo,
                        targetFamily = targetFamilyInfo,
                        context = context,
                        entranceIcon = entranceIcon)
                    FamilyPkBeginControlMsg(familyPkBeginInfo)
                }
                "FAMILY_PK_END" -> {
                    // The end message carries no payload.
                    FamilyEndControlMsg()
                }
                "NEW_RECEPTION_POP_VIDEO_ROOM" -> {
                    // Shaped like LIVE_ROOM_APPLY_MIC, with the same defaults and the same
                    // re-parse of the member object, plus a duration that is 0 when absent.
                    val member = content.optJSONObject("member")
                        ?.optString("id") ?: ""
                    val micId = content.optJSONObject("mic")
                        ?.optInt("id") ?: 0
                    val type = content.optJSONObject("mic")
                        ?.optString("type") ?: "video"
                    val duration = content.optInt("duration")
                    val memberJson: JSONObject? = content.optJSONObject("member")
                    val memberEntity = JsonParser.fromJson(memberJson.toString(), RoomMemberBean::class.java)
                    ReceiveReceptionControlMsg(
                        micId = micId,
                        micType = type,
                        memberId = member,
                        target = memberEntity,
                        duration
                    )
                }
                "UPGRADE_ROOM_MODE" -> {
                    // Same message as TRANS_ROOM_MODE, but the room id comes from "to_room_id" and
                    // then becomes a string.
                    val liveId = content.optInt("to_live_id")
                    val toMode = content.optInt("to_mode")
                    val roomId = content.optInt("to_room_id")
                    val maleId = content.optString("male_id")
                    val femaleId = content.optString("female_id")
                    TransRoomModeControlMsg(roomId.toString(), liveId, toMode, maleId, femaleId)
                }
                "GAME_CLOSE" -> {
                    // The game ids and source are passed through as strings, empty when absent.
                    val mgId = content.optString("mg_id")
                    val gameRoomId = content.optString("game_room_id")
                    val source = content.optString("source")
                    LiveGameClose(mgId, gameRoomId, source)
                }
                "GAME_START" -> {
                    // Game start adds code_tag and game_owner_id to the fields used by GAME_CLOSE.
                    val mgId = content.optString("mg_id")
                    val gameRoomId = content.optString("game_room_id")
                    val codeTag = content.optString("code_tag")
                    val gameOwnerId = content.optString("game_owner_id")
                    val source = content.optString("source")
                    LiveGameStart(mgId, gameRoomId, codeTag, gameOwnerId, source)
                }
                "NOTIFY_H5_MESSAGE" -> {
                    // Only the content string is forwarded.
                    NotifyH5Msg(content.optString("content"))
                }
                "VIDEO_ROOM_GROWUP_SCORE_CHANGE" -> {
                    // 520 is used only when chat_room_score is missing. If the object exists but
                    // lacks total_intimacy, optInt gives 0.
                    val totalIntimacy = content.optJSONObject("chat_room_score")?.optInt("total_intimacy") ?: 520
                    // idmap is a JSON string nested inside the payload, and is parsed separately
                    // as a map from string keys to ints.
                    val idMap = content.optJSONObject("chat_room_score")?.optString("idmap")
                    // The Map<String, Int> type is captured here as a reflection Type so that
                    // fromJsonWithType can keep the generic argument types.
                    val type: Type = object : a_2<Map<String, Int>>() {}.type
                    val scoreMap = JsonParser.fromJsonWithType<Map<String, Int>>(idMap, type)
                    LiveBaseLog.logger.logInfo(TAG, "totalIntimacy = $totalIntimacy, scoreMap = $scoreMap")
                    UpdateLiveRoomIntimacyScoreMsg(scoreMap, totalIntimacy)
                }
                "FRIEND_GIFT_EFFECT" -> {
                    // The gift icon and both ids are read as flat strings from the top level.
                    val giftIcon = content.optString("gift_icon")
                    val memberId = content.optString("member_id")
                    val targetId = content.optString("target_id")
                    FriendGifEffectMsg(giftIcon, memberId, targetId)
                }
                "UPDATE_TASK_MEMBER" -> {
                    LiveBaseLog.logger.logVerbose(TAG, "income_task -> observeControlMsg :::: UPDATE_TASK_MEMBER ::")
                    // A signal with no payload, logged at verbose level.
                    UpdateTaskMemberMsg()
                }
                "ROOM_GIFT_SCORE_REFRESH" -> {
                    // Unlike most branches, the score object and array are read with get* calls.
                    val roomGiftScore = content.getJSONObject("room_gift_score")
                    val roomId = roomGiftScore.optString("room_id")
                    val liveId = roomGiftScore.optString("live_id")
                    val mode = roomGiftScore.optInt("mode")
                    val scores = roomGiftScore.getJSONArray("refresh_member_score")
                    val list = ArrayList<GiftCountBean>()
                    val length = scores.length()
                    // Each entry in refresh_member_score becomes one GiftCountBean in array order.
                    // An empty array gives an empty list.
                    for (i in 0 until length) {
                        val score = scores.getJSONObject(i)
                        val memberId = score.optString("member_id")
                        val micId = score.optInt("mic_id")
                        // The score value is kept as a string.
                        val value = score.optString("value")
                        list.add(GiftCountBean(memberId, micId, value))
                    }
                    UpdateGiftCountMsg(roomId, liveId, mode, list)
                }
                "PRIVATE_NOT_PAY" -> {
                    // only a toast, no message is emitted
                    val text = content.optString("content")
                    // The toast is skipped for blank text. The branch still returns null, so
                    // nothing is emitted either way.
                    if (!StringUtils.isBlankOrNull(text)) {
                        ToastHelper.showToast(text)
                    }
                    null
                }
                "INVITE_JOIN_SMALL_TEAM" -> {
                    // Team and member fields stay null, not "", when their parent objects are
                    // missing. The member id is read from "member_id", not "id".
                    val smallTeam = content.optJSONObject("smallTeam")
                    val member = content.optJSONObject("member")
                    val smallTeamId = smallTeam?.optString("small_team_id")
                    val teamAvatarUrl = smallTeam?.optString("avatar_url")
                    val teamNickname = smallTeam?.optString("nickname")
                    val smallTeamRequestId = smallTeam?.optString("small_team_request_id")
                    val memberId = member?.optString("member_id")
                    val memberAvatarUrl = member?.optString("avatar_url")
                    val memberNickname = member?.optString("nickname")
                    val desc = content.optString("desc")
                    JoinGroupInviteMsg(
                        smallTeamId, teamAvatarUrl, teamNickname, smallTeamRequestId,
                        memberId, memberAvatarUrl, memberNickname, desc
                    )
                }
                else -> {
                    // Unknown types, including an empty msgType, become OtherControlMsg. The raw
                    // type is still recorded below, so consumers can inspect it.
                    OtherControlMsg()
                }
            }
        } else {
            // Reached when chatContent cannot be parsed into a JSON object.
            OtherControlMsg()
        }
        // These common fields are set only on a non-null result. They must come after the when,
        // because every branch builds a fresh object.
        control?.rawType = msgType ?: ""
        control?.isPrivate = isPrivate
        control?.messageId = messageId ?: ""
        // The parsed JSON is attached so consumers can read fields that no branch extracts. It is
        // null for the OtherControlMsg made when parsing failed.
        control?.json = content
        return control
    }

}
