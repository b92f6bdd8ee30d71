package app.game.api

import CE.c_2
import CE.e_2
import CE.f_2
import CE.o_2
import CE.t_2
import com.obrovan.core.liveroom.repo.datasource.game.bean.RoomGamingResponse

/**
 * 游戏接口
 */
interface GameApi {

    /**
     * 获取游戏信息
     */
    @f_2("game/v1/sud/info")
    fun getGameInfo(
        @t_2("room_id") roomId: String,
        @t_2("live_id") liveId: String,
        @t_2("mode") mode: Int
    ): Zq.e_2<RoomGamingResponse>

    /**
     * 结束游戏
     */
    @o_2("game/v1/sud/close")
    @e_2
    fun closeGame(
        @c_2("room_id") roomId: Long,
        @c_2("live_id") liveId: Long,
        @c_2("mode") mode: Int,
        @c_2("game_room_id") gameRoomId: Long
    ): Zq.e_2<Any>

}
