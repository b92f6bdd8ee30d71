package app.model

import com.obrovan.data.member_info.bean.MemberBean

/** The logged-in member's own info: success, the error text ("" when none) and the member. */
data class MyInfoResponse(
    val success: Boolean,
    val error: String?,
    val data: MemberBean?
) {
    val message: String
        get() = error ?: ""
}
