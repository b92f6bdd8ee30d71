/*
 * Holds one conversation row's data; the derived flags turn raw int codes and tag strings into
 * booleans so callers do not compare them directly.
 */
package conversation.ui

import com.obrovan.data.message.bean.response.UserMarker

// 会话基本信息
data class ConversationUIBean(
    val conversationId: String,
    val memberId: String,
    var memberName: String,
    val memberAvatar: String,
    var lastMessage: String,
    val lastMessageTime: String,
    val unreadCount: Int,
    val conversationType: String,
    val rank: Int = 0,
    val online: Int = 0,
    val liveStatus: Int = 0,
    val roomId: String,
    val liveId: String,
    val mode: Int = 0,
    val memberStatus: Int = 0,
    // 正在发起打招呼的会员头像信息
    var sayHelloAvatars: List<String>? = null,
    var userTags: MutableList<UserMarker>? = null,
    val recomId: String,

    // 会话标签
    val conversationTags: MutableList<String>? = null,
    var jumpSlidingCard: Boolean = false,
) {
    /**
     * Each type check matches exactly one conversationType string, so a row with "ctsystem" reads
     * isSystem true and isNormal false.
     */
    val isNormal: Boolean
        get() = conversationType == "ctnormal"

    /**
     * Liveness and presence are int flags where only the value 1 reads as true; the default 0
     * reads false.
     */
    val isLive: Boolean
        get() = liveStatus == 1

    val isOnline: Boolean
        get() = online == 1

    /**
     * Only a rank of exactly 1000 counts as top; the default 0 and any other value read false.
     */
    val isTopRank: Boolean
        get() = rank == 1000

    val isSystem: Boolean
        get() = conversationType == "ctsystem"

    /**
     * Both status codes 1 and 2 count as active; the default 0 does not.
     */
    val isMemberActive: Boolean
        get() = memberStatus == 2 || memberStatus == 1

    val isFollowsAndFans: Boolean
        get() = conversationType == "ctfollowsandfans"

    val isRecentVisitor: Boolean
        get() = conversationType == "ctrecentvisitor"

    val isNotification: Boolean
        get() = conversationType == "ctnotification"

    val isSayHello: Boolean
        get() = conversationType == "ctsayhello"

    val isCoinSeller: Boolean
        get() = conversationType == "ctcoinseller"

    /**
     * The tag checks compare with == true, so a null tag list reads as false instead of failing.
     */
    val isMemberMatch: Boolean
        get() = conversationTags?.contains("member_match") == true

    val hasReplyToClaim: Boolean
        get() = conversationTags?.contains("reply_to_claim") == true

    val hasPreviewMedalDebris: Boolean
        get() = conversationTags?.contains("preview_medal_debris") == true
}
