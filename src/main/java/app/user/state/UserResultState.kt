/*
 * Result of a user lookup: either the user's ids, nickname and avatar, or a bare Error.
 */
package app.user.state

sealed class UserResultState {
	data class UserInfo(
		val uid: String,
		val id: String,
		val nickName: String,
		val avatar: String
	) : UserResultState()

	data object Error : UserResultState()
}
