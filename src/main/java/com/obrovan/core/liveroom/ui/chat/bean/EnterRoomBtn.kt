/*
 * Holds a button type code, two texts and a target id, filled from an untyped map by
 * toEnterRoomBtn. The getters read button_type: codes 3, 4 and 5 together count as system.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import androidx.annotation.Keep

/**
 * Describe:一句话文案模型
 */
@Keep
class EnterRoomBtn {
    companion object {
        fun toEnterRoomBtn(map: HashMap<*, *>?): EnterRoomBtn? {
            if (map == null) return null
            val bean = EnterRoomBtn()
            // The value is read through toString then toInt, so 2 or "2" gives 2. A Double such as
            // 2.0 becomes "2.0" and throws NumberFormatException, as does non-numeric text. A
            // missing key gives 0.
            bean.button_type = map["button_type"]?.toString()?.toInt() ?: 0
            bean.button_content = map["button_content"]?.toString()
            bean.greet_content = map["greet_content"]?.toString()
            bean.target_id = map["target_id"]?.toString()
            return bean
        }
    }

    /**
     * 0, the value left by a missing key, matches none of the getters below.
     */
    var button_type: Int = 0

    var button_content: String? = null
    var greet_content: String? = null
    var target_id: String? = null

    //是否是欢迎陌生人
    val isWelcomeStranger: Boolean
        get() = button_type == 1

    //是否是欢迎团员
    val isWelcomeMember: Boolean
        get() = button_type == 2

    //是否是系统消息
    val isSystem: Boolean
        get() = isReplyTa || isSignIn || isJoinTeam


    //是否是回应TA
    val isReplyTa: Boolean
        get() = button_type == 3

    //是否是签到
    val isSignIn: Boolean
        get() = button_type == 5

    //是否是加入战队
    val isJoinTeam: Boolean
        get() = button_type == 4
}
