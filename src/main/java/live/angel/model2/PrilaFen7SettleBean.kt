/*
 * Host and MVP avatars, ids, names, scores and icons plus a background URL, all nullable.
 */
package live.angel.model2

data class PrilaFen7SettleBean(
    val hostAvatar: String?,
    val hostMemberId: String?,
    val hostNickname: String?,
    val hostScore: String?,
    val hostAngelIcon: String?,
    val mvpAvatar: String?,
    val mvpMemberId: String?,
    val mvpNickname: String?,
    val mvpScore: String?,
    val mvpIcon: String?,
    val bgUrl: String?,
)
