/*
 * Declares a suspending source that returns room token info for an app id, channel id and role
 * type.
 */
package talretor.repo

import model.GameRoomTokenInfo

/**
 * 房间 token 数据源
 */
interface GameRoomTokenSource {

    suspend fun fetchToken(
            appId: String,
            channelId: String,
            roleType: String,
    ): GameRoomTokenInfo
}
