/*
 * Delegates the ranking list straight to LiveDataSource.getLiveMembers, with no filtering or
 * sorting.
 */
package live.angel7.repo

import YB.L_2
import app.live.room.RoomMember
import live.datasource.LiveDataSource

class SettleRankSourceImpl(private val mLiveDataSource: LiveDataSource): SettleRankSource {
    override fun getRankList(): L_2<List<RoomMember>> {
        return mLiveDataSource.getLiveMembers()
    }
}
