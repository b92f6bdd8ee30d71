/*
 * Carries a non-null target id and a nullable conversation id; toString prints the target id under
 * the label state.
 */
package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

@Keep
data class IMAddFriendRequest(val conversationId: String?, val targetId:String) : AbsIMMsg(){

    override fun toString(): String {
        return "IMAddFriendRequest(state=$targetId, conversationId = $conversationId)"
    }
}
