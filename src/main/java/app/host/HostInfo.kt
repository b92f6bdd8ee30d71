/*
 * Holds one host's profile and status; only invited can change after creation.
 */
package app.host

data class HostInfo(
    val id: String?,
    val nickname: String?,
    val avatar: String?,
    val living: Boolean,// 是否播放
    val online: Boolean,// 是否在线
    var invited: Boolean,
    val age :Int,
    val sex: Int
)
