package app.register.repo

import app.register.api.RegisterApi
import register.model.InviterInfoUiData

class InviteCodeRepoImpl(private val api: RegisterApi) : InviteCodeRepo{

    override suspend fun getInviterInfo(inviteCode: String): InviterInfoUiData? {
        val response = api.getInviterInfo(inviteCode).await()
        // Requires both the success flag and a payload; anything else yields null, never a partial
        // inviter.
        if (response?.success == true && response?.data != null) {
            val data = response?.data
            // Only sex value 1 maps to male; any other value, including null, gives false.
            return InviterInfoUiData(
                inviterId = data?.member_id,
                inviterName = data?.nickname,
                inviterPhoto = data?.avatar,
                inviterGenderMale = data?.sex == 1,
                inviterAge = data?.age,
                inviteCode = inviteCode
            )
        } else {
            return null
        }
    }
}
