/*
 * Pairs a friend relation with the mic seat position of its member.
 */
package app.friend2

data class LiveAudioFriendRelation(
    //memberId在麦序的位置
    val headerMicId: Int,
    //好友关系
    val relation: FriendRelation
)
