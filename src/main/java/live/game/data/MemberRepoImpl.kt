package live.game.data

import account.AccountManager
import app.user.state.UserResultState
import codec.StringCodec

class MemberRepoImpl : MemberRepo {
    override suspend fun getCurrentMember(): UserResultState {
        val member = AccountManager.currentMember()
        // With no current member, no user state is built at all.
        if (member == null) {
            return UserResultState.ErrorState
        }
        return UserResultState.UserInfoState(
            userId = member.id ?: "",
            encodeId = member.id?.run { StringCodec.encode(this) } ?: "",
            nickname = member.nickname ?: "", avatar = member.avatar_url ?: ""
        )
    }

}
