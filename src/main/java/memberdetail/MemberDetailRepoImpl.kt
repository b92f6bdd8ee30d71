/*
 * Awaits the member-info call, logs the raw response and maps it to a state: success when flagged
 * successful with data, error on code 501001, idle otherwise.
 */
package memberdetail

import app.config2.featureLogger
import app.member.state.MemberDetailState

internal class MemberDetailRepoImpl(private val dataSource: MemberDetailApi): MemberDetailRepo {

    override suspend fun getMemberDetail(memberId: String): MemberDetailState {
        val resp = dataSource.fetchMemberDetail(memberId).await()

        featureLogger.v("MemberDetailRepo", "resp = $resp")

        // A null response yields idle, not error.
        if (resp==null) return MemberDetailState.IdleState

        val data = resp.data
        return when {
            resp.isSuccess && data!=null -> MemberDetailState.SuccessState(data)
            // A null message becomes an empty string.
            resp.code==501001 -> MemberDetailState.ErrorState(resp.message ?:"")
            else -> MemberDetailState.IdleState
        }
    }
}
