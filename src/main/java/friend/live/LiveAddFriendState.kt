/*
 * A serializable data class carrying what an add-friend dialog shows: gift, wait time, texts, two
 * members and optional source details.
 */
package friend.live

import java.io.Serializable

/**
 * Numeric fields default to INITIAL_VALUE (0) and strings to empty; type and the source fields
 * default to null.
 */
data class LiveAddFriendState(
    val type: String? = null,
    val giftPrice: Int = INITIAL_VALUE,
    val giftIcon: String = "",
    val showTime: Long = INITIAL_VALUE.toLong(),
    val title: String = "",
    val desc: String = "",
    val actionDesc: String = "",
    val leftMemberId: String = "",
    val leftMemberAvatarUrl: String = "",
    val leftMemberNickname: String = "",
    val leftMemberSex: Int = INITIAL_VALUE,
    val leftMemberAge: Int = INITIAL_VALUE,
    val rightMemberId: String = "",
    val rightMemberAvatarUrl: String = "",
    val rightMemberNickname: String = "",
    val rightMemberSex: Int = INITIAL_VALUE,
    val rightMemberAge: Int = INITIAL_VALUE,
    val targetId: String = "",
    val source: String? = null,
    val sourceTitle: String? = null,
    val sourceSubtitle: String? = null,
    val sourceCount: Int? = null,
    val sourceId: String? = null,
) : Serializable {
    companion object Companion {
        /**
         * This zero default also serves as 0L for showTime.
         */
        const val INITIAL_VALUE = 0
    }

    /**
     * Prints only type, gift, texts, showTime, the left member's id, avatar and nickname, and
     * source; the right member, targetId and other source fields are left out.
     */
    override fun toString(): String {
        return "LiveAddFriendState(type = $type, giftPrice = $giftPrice, giftIcon = $giftIcon, title = $title" +
            ", desc = $desc, actionDesc = $actionDesc, showTime = $showTime, leftMemberId = $leftMemberId" +
            ", leftMemberAvatarUrl = $leftMemberAvatarUrl, leftMemberNickname = $leftMemberNickname" +
            ", source = $source )"
    }
}
