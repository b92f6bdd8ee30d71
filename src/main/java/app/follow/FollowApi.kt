/*
 * Declares the Retrofit endpoints for paged relation lists and relation counts, both returned as
 * ApiCall wrappers.
 */
package app.follow

import network.ApiCall
import com.cynovo.ixradex.feature.member.follow.bean.FollowResponse
import com.ixradex.member_mine.repo.bean.RelationBean
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface FollowApi {
    /**
     * The follow_type path segment selects which relation list is fetched; scene may be null.
     */
    @GET("relation/v1/{follow_type}")
    fun getFollowList(
        @Path( "follow_type") type: String,
        @Query( "page") page: Int,
        @Query( "scene") scene: String?
    ): ApiCall<FollowResponse>
    @GET("relation/v1/count")
    fun getRelationCount(): ApiCall<RelationBean>
}
