/*
 * Retrofit endpoints for the penguin activity: a GET that reads the entry and a form-encoded POST
 * that starts a run, both keyed by target_id.
 */
package app.message.penguin

import network.ApiCall
import com.pelvinix.ixradex.feature.message.detail.repo.penguin.PenguinGameResponse
import com.pelvinix.ixradex.feature.message.detail.repo.penguin.PenguinGameStartResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PenguinApi {
    //消息详情页显示企鹅图标和游戏
    @GET("activity/v1/penguin/entry")
    fun fetchEntry(
        @Query("target_id") targetId: String,

        ): ApiCall<PenguinGameResponse>

    //开始进行游戏
     @POST("activity/v1/penguin/run")
    @FormUrlEncoded
    fun startRun(
        @Field("target_id") targetId: String,

        ): ApiCall<PenguinGameStartResponse>
}
