/*
 * One row of the follow list: member profile fields, preview text, live room ids and a relation
 * that alone may change later.
 */
package message.follow

import app.swipe.action.RelationType

data class MessageFollowUiBean(
    val memberId: String,
    val nickname: String,
    val avatarUrl: String,
    val preview: String,
    var relation: RelationType,
    val age: Int,
    val sex: Int,
    val isLiving: Boolean,
    val roomId: String,
    val liveId: String,
    val mode: Int,
    val recomId: String
)
