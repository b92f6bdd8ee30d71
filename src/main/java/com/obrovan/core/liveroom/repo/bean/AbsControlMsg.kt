/*
 * Base for room control messages: the constructor fixes one Type, and the message also carries a
 * JSON payload, a raw type string, a message id and a private flag, all mutable. Type lists every
 * kind of control message the room distinguishes and ends with OTHER.
 */
package com.obrovan.core.liveroom.repo.bean

import org.json.JSONObject

/**
 * A room control message; each subclass is one [Type].
 */
abstract class AbsControlMsg(val type: Type) {

    /**
     * Constants take their ordinals from declaration order, so inserting one before others shifts
     * every later ordinal; any stored or compared ordinal would then change meaning.
     */
    enum class Type {
        RECEIVE_INVITE,
        MIC_OP, VIDEO_OP, AUDIO_OP,
        INVITE, APPLY, TO_PRIVATE, INVITE_TO_PRIVATE,
        VIOLATION, LIVE_CLOSED, LIVE_CARD,

        VIDEO_ROOM_RELATION_FEEDBACK,
        VIDEO_ROOM_RELATION_BIND,
        VIDEO_ROOM_RELATION_APPLY,

        FLOW_CARD_EFFECT,
        GET_FLOW_CARD,
        FLOW_CARD_STOP,
        GET_FLOW_CARD_COUNTDOWN,
        GET_BASE_FLOW_CARD,
        INVALID_FLOW_CARD_MATCHING,

        KICKOUT, TO_ELOPE, UPDATE_ROOM,
        ENTER_ROOM,
        BREAK_ROLE,
        // 成员更新
        UPDATE_MEMBERS,

        ADMIN,
        JOIN_GROUP_INVITE,
        RECEPTION,
        //允许客户端替换自己的房麦
        MEMBER_REPLACE_MIC,

        MEMBER_REPLACE_MIC_POP,

        // PK 开始
        FAMILY_PK_BEGIN,
        // PK 结束
        FAMILY_PK_END,


        //  成长值变化
        VIDEO_ROOM_GROWUP_SCORE_CHANGE,


        EMPTY_CHECK_CLOSE_INVITE,

        CP_ROOM_NAME_UPDATE,
        LIVE_ROOM_MEMBER_COUNT,
        MASKED_MAGIC_EMOJI,

        VIDEOROOM_PRIVATE_PRESENTER_EMPTY_PLAY,

        /**
         * 后端下发送礼分数，房间内主播分数更新
         */
        ROOM_GIFT_SCORE_REFRESH,

        /**
         * 直播间禁言
         */
        LIVE_GAG,

        /**
         * 财富等级动画
         */
        WEALTH_LEVEL_EFFECT,

        /**
         * 财富等级进度条
         */
        WEALTH_LEVEL_PROGRESS,

        BE_FRIEND_EFFECT,

        /**
         * 好友请求
         */
        FRIEND_REQUEST,

        FRIEND_GIFT_EFFECT,


        /**
         * 直播间背景
         */
        LIVE_ROOM_BACKGROUND,

        LIVE_ROOM_NEW_SIGN,

        /**
         * live friend level upgrade
         */
        LIVE_FRIEND_LEVEL_UPGRADE,

        /**
         * friend info update
         */
        UPDATE_FRIEND_INFO,

        BLIND_BOX_GUIDE,
        /**
         * 盲盒更新
         */
        BLIND_BOX_UPDATE,

        GAME_START,
        GAME_CLOSE,
        GAME_RAFFLE_GOT,

        UPDATE_TASK_MEMBER,

        /**
         * 天使阶段变化推送
         */
        UPDATE_ANGEL_PHASE,

        NotifyH5,

        /**
         * 成员贡献变化
         */
        UPDATE_MEMBER_CONTRIBUTE,

        JOIN_NEW_ROOM,  // 切换直播间

        OTHER
    }

    /**
     * Null until assigned and not parsed here, so callers must check for null before reading
     * fields from it.
     */
    var json: JSONObject? = null

    /**
     * These are non-null strings that start empty, so callers can read them without null checks.
     */
    var rawType: String = ""
    var messageId: String = ""
    /**
     * Defaults to false; only an explicit assignment marks the message private.
     */
    var isPrivate: Boolean = false

}
