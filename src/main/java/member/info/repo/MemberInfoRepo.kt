package member.info.repo

import com.obrovan.data.member_info.bean.MemberBean
import app.model.MemberInfoFetchResult

/**
 * The logged-in member's info: fetched at login and on request, cached locally, and a member's
 * items fetched by id. MemberInfoRepoImpl holds it; AccountManager and the member screens read it.
 */
interface MemberInfoRepo {

    suspend fun fetchMemberInfo(memberId: String, items: String): MemberInfoFetchResult

    suspend fun fetchWhenLogin(token: String, memberId: String, from: String): Boolean

    fun updateMyInfo2(callback: ((success: Boolean, errorMessage: String, bean: MemberBean?) -> Unit)?)

    fun getMyInfo3(): MemberBean?

    fun updateRegionCodeCache(newRegionCode: String)

    /** Sets the in-memory copy of the member's info; null expires it, so the next read loads the stored one. */
    fun setCache(bean: MemberBean?)
}
