/*
 * Declares Retrofit GET endpoints for member info and dismissed-friend info. Each sends the member
 * id as the target_id query parameter and returns an ApiCall whose payload may be null.
 */
package memberdetail

import com.ixradex.member_detail.bean.MemberDetailBean
import com.ixradex.member_detail.bean.UnfriendedResponse
import network.ApiCall
import retrofit2.http.GET
import retrofit2.http.Query

interface MemberDetailApi{
    /**
     * 用户详情
     */
    @GET("/member/v1/info")
    fun fetchMemberDetail(@Query("target_id") memberId: String): ApiCall<MemberDetailBean?>

    /**
     * 已删除好友信息
     */
    @GET("relation/v1/dismiss_friend_info")
    fun fetchUnfriendInfo(@Query("target_id") memberId: String):
            ApiCall<UnfriendedResponse?>
}
