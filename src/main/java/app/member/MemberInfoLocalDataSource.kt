package app.member

import com.obrovan.data.member_info.bean.MemberBean

interface MemberInfoLocalDataSource {
    suspend fun saveMemberInfo(memberInfo: MemberBean, source: String)
    /**
     * Not suspend, so callers get the member back synchronously.
     */
    fun getMemberInfo(): MemberBean?
    suspend fun updateRegionCodeCache(regionCode: String?)
    /** Sets the in-memory copy; null makes the next getMemberInfo read the stored one. */
    fun setCache(memberInfo: MemberBean?)
}
