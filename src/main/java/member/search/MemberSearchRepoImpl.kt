/*
 * Runs a member search through MemberSearchApi and converts the response into a MemberSearchState.
 * A failed call gives an error state, and a successful one lists each member together with the
 * medals whose images GiftResManager can resolve.
 */
package member.search

import app.gift.cache.GiftResManager
import app.text.StringUtils
import com.obrovan.core.effect.bean.ExtraBean
import com.obrovan.core.effect.bean.MedalBean
import member.state.MemberSearchState
import member.state.MemberState

class MemberSearchRepoImpl(private val api: MemberSearchApi) : MemberSearchRepo {
    private val tag: String = MemberSearchRepoImpl::class.java.simpleName

    override suspend fun searchMember(query: String, from: String): MemberSearchState {
        val searchMemberResponse = api.search(query, from).await()
        // A null response or one that is not ok gives state 3. Its error is the response message,
        // which is null when the response itself is null.
        if (searchMemberResponse == null || !searchMemberResponse.isOk) {
            return MemberSearchState (
                error = searchMemberResponse?.message,
                state = 3
            )
        }
        val data = searchMemberResponse.data
        val memberStates = ArrayList<MemberState>()
        data?.list?.forEach {
            val medals = ArrayList<MedalBean>()
            // Each entry under the effect key "medals" becomes a MedalBean only if GiftResManager
            // returns a non-blank image URL for its id. The return@forEach skips only that gift,
            // not the member.
            it.effect?.get("medals")?.forEach { gift ->
                val imageUrl = GiftResManager.getGiftImageUrl(gift.id.toString())
                if (imageUrl == null || StringUtils.isBlankOrNull(imageUrl)) {
                    return@forEach
                }
                val medal = MedalBean(
                    url = imageUrl,
                    extra = ExtraBean(count = gift.optInt("count"), schema = gift.optString("schema"))
                )
                medals.add(medal)
            }
            // A member is still added when none of its medals resolve, with an empty list. A null
            // data or list gives state 2 with no members.
            memberStates.add(MemberState(it.member, it.live_status, it.tags, medals, it.conversation_id))
        }
        return MemberSearchState (
            state = 2,
            data = memberStates
        )
    }
}
