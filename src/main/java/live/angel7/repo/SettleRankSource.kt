/*
 * Declares the source of the member list shown on the ranking board.
 */
package live.angel7.repo

import YB.L_2
import app.live.room.RoomMember

interface SettleRankSource {

    /**
     * 排行榜展示
     */
    fun getRankList(): L_2<List<RoomMember>>
}
