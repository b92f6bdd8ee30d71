/*
 * Outcome of creating a member: success flag, error text and member data.
 */
package register.model

data class CreateMemberResult(
    val isSuccess: Boolean,
    val error: String?,
    val data: NewMemberInfo?
)
