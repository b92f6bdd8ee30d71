package com.obrovan.data.message.bean.response

import androidx.annotation.Keep

/**
 * conversation info 返回对象实体
 */
@Keep
data class ConversationResponse(
    val chat_id : String?,
    val rank :Int =0,
    val first_level : Boolean = false,
    val conversation_type :String?,
    val target_read_at :String?,
    val member_read_at :String?,
    val create_timestamp:String?,
    val tags:List<String>?,//标签
    val valid_rounds : Int = 0,
    val user : MemberResponse?,
    val parent_conversation_type:String?,
    val group_type : Int=0
)
