/*
 * Pairs a friend-request popup with an effect; outside code can read the effect but cannot set it.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep
import com.cynovo.ixradex.data.relation.bean.LiveAddFriendBean

@Keep
class MessageAddFriendInfo {
    var friend_request_popup: LiveAddFriendBean? = null
    var effect: BeFriendEffect? = null
        private set
}
