/*
 * Fetches an inviter profile through the register API and converts it into UI data, tagged with
 * the code used for the lookup.
 */
package app.register.repo

import app.register.api.RegisterApi
import register.model.InviterInfoUiData

class InviteCodeRepoImpl(private val api: RegisterApi) : InviteCodeRepo{

    override suspend fun getInviterInfo(inviteCode: String): InviterInfoUiData? {
        val response = api.getInviterProfile(inviteCode).await()
        // The response must report success and carry a non-null payload, or the caller gets null.
        if (response?.isSuccess == true && response?.data != null) {
            // A missing age becomes 0, while id, nickname and avatar pass through even when null.
            val data = response?.data
            // Only sex value 1 maps to male; any other value, including null, gives female.
            return InviterInfoUiData(
                id = data?.member_id,
                nickname = data?.nickname,
                avatar = data?.avatar,
                isFemale = data?.sex != 1,
                age = data?.age ?: 0,
                inviteCode = inviteCode
            )
        } else {
            return null
        }
    }
}
