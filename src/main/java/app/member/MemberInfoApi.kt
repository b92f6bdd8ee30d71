/*
 * Declares the Retrofit GET endpoints: the same member/v1/mine request, once without and once with
 * an explicit Authorization header, plus a collect-hall entrance lookup by target id and source.
 */
package app.member

import network.ApiCall
import com.obrovan.data.member_info.bean.WeldaNexEntranceResponse
import com.obrovan.data.member_info.bean.MemberBean
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface MemberInfoApi {
    @GET("member/v1/mine")
    fun fetchMemberInfo(): ApiCall<MemberBean>

    @GET("member/v1/mine")
    fun fetchMemberInfoWithAuth(@Header("Authorization") authorization: String): ApiCall<MemberBean>

    @GET("activity/v1/collect_hall/entrance")
    fun fetchWeldaNexEntrance(@Query("target_id") targetId: String, @Query("source") source: String): ApiCall<WeldaNexEntranceResponse>
}
