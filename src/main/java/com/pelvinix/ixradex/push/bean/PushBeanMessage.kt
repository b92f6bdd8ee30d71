/*
 * Holds a push message with nested member, button and live room objects, and works out the message
 * kind from its own fields. The type checks compare messageType with the strings "1" to "4". A
 * null or unrecognised messageType makes every one of them false. is1v1CallMessage reads source,
 * and isNewUser reads tags.
 */
package com.pelvinix.ixradex.push.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class PushBeanMessage {
    @AlternateName("target_id")
    var targetId: String? = null

    @AlternateName("chat_id")
    var chatId: String? = null

    var title: String? = null

    var content: String? = null

    @AlternateName("preview_high")
    var previewHigh: String? = null

    @AlternateName("system_message")
    var messageType: String? = null

    var source: String? = null

    var member: PushBeanMessageMemberInfo? = null

    var rightBtn: RightBtn? = null

    var pushLiveRoom: PushBeanLiveRoom? = null

    var showDuration: Long = 0L

    var tags: List<String>? = null

    // 消息类型为系统消息
    fun systemMessage(): Boolean {
        return messageType == "1"
    }

    // 消息类型为新用户匹配
    fun newUserMatchMessage(): Boolean {
        return messageType == "2"
    }

    // 消息类型为开播
    fun isLiveRoomMessage(): Boolean {
        return messageType == "3"
    }

    /**
     * Uses the same exact string comparison as the methods above, written as an expression body.
     */
    fun isActivityMessage() = messageType == "4"


    // 是否1v1通话类型的消息
    fun is1v1CallMessage(): Boolean {
        // Reads the mutable property once, so both comparisons see the same value.
        val source = this.source
        return source == "PTAudioCalling" || source == "PTVideoCalling"
    }

    // 是否是新人标签
    fun isNewUser(): Boolean {
        // Null tags give false through the elvis fallback, and the match is exact and
        // case-sensitive.
        return tags?.contains("NewMember") ?: false
    }
    
}
