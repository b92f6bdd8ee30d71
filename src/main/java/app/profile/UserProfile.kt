/*
 * Immutable holder of profile id, nickname and avatar URL, without value equality.
 */
package app.profile

class UserProfile(
    val id: String,
    val nickname: String,
    val avatarUrl: String
)
