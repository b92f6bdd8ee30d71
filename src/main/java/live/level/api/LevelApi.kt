package live.level.api

import CE.f_2
import CE.t_2
import com.ixradex.feature.live.level.bean.WealthLevelProgressResponse
import network.ApiCall

/** The wealth level's server call: the member's level and score, in a room or outside one (ids 0). */
interface LevelApi {
    @f_2("live/v1/wealth_level/progress")
    fun fetchWealthLevelProgress(
        @t_2("room_id") roomId: Long,
        @t_2("live_id") liveId: Long,
        @t_2("mode") mode: Int,
        @t_2("is_new") source: Int
    ): ApiCall<WealthLevelProgressResponse>
}
