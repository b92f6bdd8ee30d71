/*
 * Implements MemberRepo by forwarding three calls to ChatApi and getting the profile from the
 * friend API of ChatManagerProvider. The unused TAG field is the only state besides the injected
 * api.
 */
package app.message.detail

import chat.ChatManagerProvider
import network.ApiCall
import com.pelvinix.ixradex.feature.message.detail.bean.MemberCardResponse
import com.pelvinix.ixradex.feature.message.detail.bean.MemberCommonResponse
import com.obrovan.data.message.bean.response.ConversationResponse
import friend.live.RelationBean2

class MemberRepoImpl(private val api: ChatApi) : MemberRepo {

    private val TAG: String = MemberRepoImpl::class.java.simpleName

    override suspend fun fetchMemberProfile(targetId: String?): RelationBean2? {
        // A null targetId returns null before any call, and a missing friendApi also gives null.
        return ChatManagerProvider.friendApi?.getFriendInfo(targetId ?: return null)
    }

    override fun getMemberCommonInfo(targetId: String): ApiCall<MemberCommonResponse> {
        return api.getMemberCommonInfo(targetId)
    }

    override fun getConversationDetail(conversationId: String): ApiCall<ConversationResponse> {
        return api.getConversationDetail(conversationId)
    }

    override suspend fun getMemberCard(targetId: String?): ApiCall<MemberCardResponse> {
        // Suspends only by signature: it returns the unexecuted top card call, with a null
        // targetId passed straight through.
        return api.getTopCard(targetId)
    }

}
