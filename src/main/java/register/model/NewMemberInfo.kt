/*
 * Member data returned after creating an account, including tokens and sex.
 */
package register.model

data class NewMemberInfo(
    val code: String?,
    val memberId: String?,
    val imToken: String?,
    val adjustRegionCode: String?,
    val sex: Int,
    val token: String?
)
