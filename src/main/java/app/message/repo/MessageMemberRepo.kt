/*
 * Contract for member data, mixing one-shot suspend calls with streams. The stream members are
 * plain functions that return YB.f_2 values, while detail lookups, refreshes and role or nickname
 * changes are suspend calls.
 */
package app.message.repo

/**
 * 成员列表、成员角色、成员详情等
 */
interface MessageMemberRepo {
    /**
     * Takes a path and returns paged MessageUIBean data wrapped in YB.f_2.
     */
    fun observeMemberList(path: String): YB.f_2<androidx.paging.PagingData<app.message.bean.MessageUIBean>>
    suspend fun getMemberInfo(memberId: String): app.message.bean.ConversationInfoBean?
    suspend fun getMemberCommon(friendId: String): com.pelvinix.ixradex.feature.message.detail.bean.MemberCommonBean?
    suspend fun refreshMember(conversationId: String)
    /**
     * Sets the role for the given targetId and returns nothing.
     */
    suspend fun setMemberRole(targetId: String, role: String)
    suspend fun updateMemberNickname(conversationId: String, nickname: String)
    fun observeRoleList(): YB.f_2<app.swipe.action.RelationType>
    fun observeVipState(): YB.f_2<app.swipe.action.FollowRelation>
}
