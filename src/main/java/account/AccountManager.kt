package account

import com.obrovan.data.member_info.bean.MemberBean
import member.info.repo.MemberInfoRepo
import org.koin.java.KoinJavaComponent

/**
 * The signed-in member as the screens see it: read from the member repository's local copy,
 * fetched with the login token, and its region updated after registration.
 */
object AccountManager {

    /** The account settings that the start path hands in. */
    class Builder {
        var enabled = true
        var debug = false

        fun isDebug(): Boolean = debug
    }

    private val config = Builder()

    private val repo: MemberInfoRepo
        get() = KoinJavaComponent.get(MemberInfoRepo::class.java)

    fun getConfig(): Builder = config

    /** The stored member, or null before a login has fetched one. */
    fun getCurrentMember(): MemberBean? = repo.getMyInfo3()

    fun currentMember(): MemberBean? = getCurrentMember()
    fun getMember(): MemberBean? = getCurrentMember()
    fun getMemberInfo(): MemberBean? = getCurrentMember()
    fun getMemberBean(): MemberBean? = getCurrentMember()
    fun getAccountInfo(): MemberBean? = getCurrentMember()

    @get:JvmName("memberValue")
    val member: MemberBean?
        get() = getCurrentMember()

    /** Fetches and stores the member with the login token; false when the fetch fails. */
    suspend fun loginWithToken(token: String?, memberId: String?, from: String): Boolean =
        repo.fetchWhenLogin(token.orEmpty(), memberId.orEmpty(), from)

    /** Keeps the member's new region; a null region changes nothing. */
    fun setRegion(regionCode: String?) {
        if (regionCode != null) repo.updateRegionCodeCache(regionCode)
    }
}
