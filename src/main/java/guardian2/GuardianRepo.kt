/*
 * Suspend lookups for a member's guardian ranking page and received gifts.
 */
package guardian2

import app.member.ui.GiftListState
import com.cynovo.ixradex.feature.member.guardian.datasource.GuardianRank

interface GuardianRepo {
    suspend fun guardianRankList(memberId: String, page: Int, limit: Int = 100): GuardianRank?
    suspend fun receivedGift(memberId: String, limit: Int=10): GiftListState
}
