package com.cynovo.ixradex.data.relation.bean

import androidx.annotation.Keep
import com.obrovan.data.member_info.bean.BaseMemberBean
import entity.MediaEntityBase

/**
 * The server's add-friend popup in a live room or chat: the gift it costs, the two members, the
 * texts and how long the answer is awaited. Read by toLiveAddFriendState.
 */
@Keep
class LiveAddFriendBean : MediaEntityBase() {
    var type: String? = null
    var gift: Gift? = null
    var response_waiting_timestamp: Long = 0
    var title: String = ""
    var desc: String = ""
    var action_desc: String = ""
    var left_member: BaseMemberBean? = null
    var right_member: BaseMemberBean? = null

    @Keep
    class Gift {
        var price: Int = 0
        var icon: String? = null
    }
}
