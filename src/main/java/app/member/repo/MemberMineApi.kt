/*
 * Retrofit endpoints for the member page data, relation counts and the multipart avatar upload,
 * each returned as an ApiCall.
 */
package app.member.repo

import com.ixradex.member_mine.repo.bean.MemberMineBean
import com.ixradex.member_mine.repo.bean.RelationBean
import network.ApiCall
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface MemberMineApi {
    @GET("member/v1/mine_page")
    fun getMemberMine() : ApiCall<MemberMineBean>

    @GET("relation/v1/count")
    fun getRelation() : ApiCall<RelationBean>

    /**
     * Because of the leading slash, Retrofit resolves this path from the host root, unlike the two
     * relative paths above.
     */
    @Multipart
    @POST("/member/v1/avatar_upload")
    fun uploadAvatar(@Part body: MultipartBody.Part) : ApiCall<Any>
}
