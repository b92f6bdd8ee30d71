/*
 * Looks up an inviter's display profile by invite code, or null.
 */
package app.register.repo

import register.model.InviterInfoUiData

interface InviteCodeRepo {
    suspend fun getInviterInfo(inviteCode: String): InviterInfoUiData?
}
