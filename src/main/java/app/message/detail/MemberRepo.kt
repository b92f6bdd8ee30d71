/*
 * Gathers the member-related reads the chat screen needs: a friend profile, common member info,
 * conversation detail and the top card.
 */
package app.message.detail

import network.ApiCall
import com.pelvinix.ixradex.feature.message.detail.bean.MemberCardResponse
import com.pelvinix.ixradex.feature.message.detail.bean.MemberCommonResponse
import com.obrovan.data.message.bean.response.ConversationResponse
import friend.live.RelationBean2

interface MemberRepo {

    /**
     * Returns null when there is no profile to give.
     */
    suspend fun fetchMemberProfile(targetId: String?): RelationBean2?

    fun getMemberCommonInfo(targetId: String): ApiCall<MemberCommonResponse>

    fun getConversationDetail(conversationId: String): ApiCall<ConversationResponse>

    suspend fun getMemberCard(targetId: String?): ApiCall<MemberCardResponse>

}
