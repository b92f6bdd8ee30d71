/*
 * Idle, success carrying a MemberDetailBean, or error carrying a message string; only the two
 * result states hold data.
 */
package app.member.state

import com.ixradex.member_detail.bean.MemberDetailBean

sealed class MemberDetailState {

    object IdleState : MemberDetailState()

    class SuccessState(val data: MemberDetailBean) : MemberDetailState()

    class ErrorState(val message: String) : MemberDetailState()
}
