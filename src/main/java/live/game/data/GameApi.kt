/*
 * Retrofit service for the live-room game feature: fetching the game resource catalogue, starting
 * a game with a form-encoded POST, and listing grouped play entrances.
 */
package live.game.data

import network.ApiCall
import com.ixradex.feature.live.game.bean.LiveGameListBean
import com.obrovan.core.liveroom.repo.datasource.game.bean.GamePlayPosition
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GameApi {
    /**
     * The leading slash resolves this path from the host root, dropping any path part of the base
     * URL, unlike the relative paths below.
     */
    @GET("/game/v1/get_resources")
    fun getResources(): ApiCall<LiveGameListBean>

    @FormUrlEncoded
    @POST("game/v1/sud/start")
    fun startSud(
        @Field("room_id") roomId: Long,
        @Field("live_id") liveId: Long,
        @Field("mode") mode: Int,
        @Field("game_type") gameType: Int
    ): ApiCall<Any>

    /**
     * Retrofit leaves out null query values, so the three nullable parameters are sent only when
     * set.
     */
    @GET("activity/v1/combined_play_entrance")
    fun getCombinedPlayEntrance(
        @Query("room_id") roomId: Long,
        @Query("live_id") liveId: Long,
        @Query("mode") mode: Int,
        @Query("target_id") targetId: String?,
        @Query("chat_id") chatId: String?,
        @Query("source") source: String?
    ): ApiCall<List<GamePlayPosition>>
}
