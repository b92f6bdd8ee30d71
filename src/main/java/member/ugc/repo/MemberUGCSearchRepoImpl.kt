/*
 * Searches members by keyword, passing "ugc" as the second argument, and maps each hit to a user
 * bean.
 */
package member.ugc.repo

import app.member.ugc.UgcApi
import Cl.UgcUserBean

class MemberUGCSearchRepoImpl(private val datasource: UgcApi): MemberUGCSearchRepo {
    override suspend fun searchMember(keyword: String): List<UgcUserBean>? {
        val response = datasource.searchMember(keyword, "ugc").await()
        if (response?.isSuccess == true) {
            // A successful response with no data returns null, while a failed one returns an empty
            // list.
            return response.data()?.list?.map { UgcUserBean(it.member.id ?: "", it.member.nickname ?: "", it.member.avatar_url ?: "") }
        }
        return emptyList()
    }

}
