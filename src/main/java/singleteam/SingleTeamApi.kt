/*
 * Declares the Retrofit endpoints for single-party features. There is a GET for level info that
 * takes room, live, mode and cupid query parameters. There is a form-encoded POST for joining that
 * sends the same four fields plus any extra fields from a map. There is a multipart POST that
 * uploads an avatar file.
 */
package singleteam

import network.ApiCall
import com.obrovan.data.member_info.bean.MemberBean
import com.obrovan.live_single_team.repo.SingleTeamResponse
import com.obrovan.core.liveroom.repo.bean.SingleTeamInfo
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Each method only builds an ApiCall wrapping the decoded body; the repository awaits it.
 */
interface SingleTeamApi {
    /**
     * 获取单身牵线等级信息等
     * */
    @GET("relation/v1/single_party/info")
    fun getSingleTeamInfo(
        @Query("room_id") roomId: String,
        @Query("live_id") liveId: String,
        @Query("mode") mode: Int,
        @Query("cupid_id") cupidId: String,
    ): ApiCall<SingleTeamResponse>

    /**
     * 加入单身团
     * */
    @POST("relation/v1/single_party/join")
    @FormUrlEncoded
    fun joinSingleTeam(
        @Field("room_id") roomId: String,
        @Field("live_id") liveId: String,
        @Field("mode") mode: Int,
        @Field("cupid_id") cupidId: String,
        @FieldMap params: Map<String, String>,
    ): ApiCall<SingleTeamInfo>

    /**
     * 更新单身团头像
     * */
    @Multipart
    @POST("relation/v1/single_party/modify_avatar")
    fun uploadSingleTeamAvatar(
        @Part File: MultipartBody.Part,
    ): ApiCall<MemberBean>
}
