/*
 * Builds the room member for the signed-in account. If AccountManager has a current member bean,
 * its fields are copied into a Member2 and a Mic. Otherwise the result is a RoomMember holding
 * only a Member2 with an empty id.
 */
package app.live.repo

import account.AccountManager
import com.obrovan.data.member_info.bean.MemberBean
import storage.KeyValueStore
import app.live.room.Member2
import app.live.room.Mic
import app.live.room.RoomMember

/**
 * 会员信息提供
 */
class MemberInfoProvider : RepoProvider {
    override fun getRepo(): RoomMember {
        return AccountManager.currentMember()?.let {
            buildMemberInfo(it)
        } ?: RoomMember(Member2(id = ""))
    }

    private fun buildMemberInfo(bean: MemberBean): RoomMember {
        // Null id, avatar URL and nickname become empty strings, while gender and age are passed
        // through as they are.
        val member = with(bean) {
            Member2(
                id = id ?: "",
                avatar = avatar_url ?: "",
                nickname = nickname ?: "",
                gender = sex,
                age = age
            )
        }

        val mic = with(bean) {
            Mic(
                isPresenter = is_matchmaker,
                isHiddenState = KeyValueStore.instance().getBoolean("pref_key_show_noble_vip",false)
            )
        }
        return RoomMember(member, mic)
    }

}
