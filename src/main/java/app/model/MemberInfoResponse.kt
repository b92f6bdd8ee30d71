package app.model

import com.obrovan.data.member_info.bean.MemberBean

/** The member info fetched at login: success, the error text, the member and the raw answer body. */
data class MemberInfoResponse(
    val success: Boolean,
    val message: String?,
    val data: MemberBean?,
    val rawBody: String?
)
