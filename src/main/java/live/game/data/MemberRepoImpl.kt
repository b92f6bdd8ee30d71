/*
 * Reads the current member from AccountManager and returns Error when there is none. Otherwise it
 * builds UserInfo with empty-string fallbacks, where uid is the member id run through
 * StringCodec.encode.
 */
package live.game.data

import account.AccountManager
import app.user.state.UserResultState
import codec.StringCodec

class MemberRepoImpl : MemberRepo {
    override suspend fun getCurrentMember(): UserResultState {
        val member = AccountManager.currentMember()
        if (member == null) {
            return UserResultState.Error
        }
        return UserResultState.UserInfo(
            id = member.id ?: "",
            uid = member.id?.run { StringCodec.encode(this) } ?: "",
            nickName = member.nickname ?: "", avatar = member.avatar_url ?: ""
        )
    }

}
