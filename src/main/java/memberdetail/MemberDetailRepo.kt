/*
 * Suspending lookup that turns a member id into a MemberDetailState.
 */
package memberdetail

import app.member.state.MemberDetailState

interface MemberDetailRepo {
    suspend fun getMemberDetail(memberId: String): MemberDetailState
}
