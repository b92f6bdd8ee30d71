/*
 * Turns the gifts received under the current account token into one user bean per member, or into
 * an empty list when the call fails.
 */
package member.ugc.repo

import account2.AccountFacade
import app.member.ugc.UgcApi
import Cl.UgcUserBean

class MemberUGCGiftRepoImpl(private val datasource: UgcApi): MemberUGCGiftRepo {
    override suspend fun getRecentGiftList(count: Int): List<UgcUserBean> {
        val key = AccountFacade.token
        val response = datasource.getReceivedGifts(key, 100).await()
        if (response?.isSuccess == true) {
            // Entries with no member id share the "" key, so only the first survives; for example,
            // members A, B, A, null, null give A, B and one empty bean.
            return response.data()?.distinctBy { it.member?.id ?: "" }?.map {
                UgcUserBean(
                    it.member?.id ?: "",
                    it.member?.nickname ?: "",
                    it.member?.avatar_url ?: ""
                )
            } ?: emptyList()
        }
        return emptyList()
    }

}
