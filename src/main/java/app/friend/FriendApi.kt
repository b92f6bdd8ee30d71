/*
 * Retrofit interface with two POST endpoints: one sends a friend-relation report and leaves its
 * reply untyped (Any), the other posts a request body and returns friend-info data.
 */
package app.friend

import retrofit2.http.Body
import retrofit2.http.POST
import com.obrovan.core.liveroom.repo.datasource.friend.LiveFriendInfoBody
import com.obrovan.core.liveroom.repo.datasource.friend.LiveDorroTiaResponse
import com.obrovan.core.liveroom.repo.datasource.friend.LiveFriendRelationReportBody
import network.ApiCall

interface FriendApi {

    @POST("data/v1/reporting")
    fun reportFriendRelation(@Body data: LiveFriendRelationReportBody) : ApiCall<Any>

    @POST("relation/v1/friend_info")
    fun fetchFriendInfo(@Body data: LiveFriendInfoBody) : ApiCall<LiveDorroTiaResponse>

}
