/*
 * Declares a suspending call that handles an invite in role mode and reports success as a Boolean.
 */
package live.angel7.repo

interface InviteRepo {

    /**
     * 角色模式 处理 邀请
     */
    suspend fun handleInvite(
        angelId: String?,
        roomId: Long,
        liveId: Long,
        mode: Int,
        type: String,
        angelOpenId: String,
        action: Int,
        screen: Int,
    ): Boolean
}
