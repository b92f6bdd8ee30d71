/*
 * Wraps GuardianApi calls: the response is awaited, only successful results are kept, and the gift
 * list is mapped into UI beans wrapped in a GiftListState.
 */
package guardian2

import app.member.ui.GiftListState
import app.member.ui.MemberGiftReceivedUiBean
import com.cynovo.ixradex.feature.member.guardian.datasource.GuardianRank
import guardian.GuardianApi
import QB.n_2

internal class GuardianRepoImpl(private val api: GuardianApi) : GuardianRepo {
    override suspend fun guardianRankList(memberId: String, page: Int, limit: Int): GuardianRank? =
        api.guardianRankList(memberId, page, limit).await()?.let {
            if (it.isSuccess) {
                it.data
            } else {
                null
            }
        }

    override suspend fun receivedGift(memberId: String, limit: Int): GiftListState =
        api.receivedGift(memberId, limit).await()?.let {
            if (it.isSuccess) {
                // Running created_at value carried from one item to the next
                var lastCreateAt = 0L
                val list =
                    it.data.orEmpty().map { data ->
                        var createAt = data.created_at
                        if (lastCreateAt != 0L) {
                            createAt = n_2.i(lastCreateAt, createAt)
                        }
                        lastCreateAt = createAt
                        MemberGiftReceivedUiBean(
                            memberName = data.member?.nickname,
                            memberAvatar = data.member?.avatar_url,
                            giftUrl = data.gift_url,
                            content = data.content,
                            memberAvatarEffectId = data.member?.effect?.get("avatar")?.firstOrNull()?.id ?: 0,
                            memberId = data.member?.id
                        )
                    }
                // An empty result is reported as Loading, not as a Loaded state with no items.
                if (list.isEmpty()) {
                    GiftListState.Loading
                } else {
                    GiftListState.Loaded(
                        hasMore = list.size >= 10,
                        list = list
                    )
                }
            } else {
                GiftListState.Loading
            }
        } ?: GiftListState.Loading
}
