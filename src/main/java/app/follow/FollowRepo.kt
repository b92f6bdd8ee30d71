/*
 * Contract for loading one page of relation entries and the relation counts.
 */
package app.follow

import com.ixradex.member_mine.repo.bean.RelationBean
import follow.request.FollowRequest
import follow.result.FollowListResult

interface FollowRepo {
    suspend fun getRelationFollowList(currentPage: Int, request: FollowRequest, scene: String?): FollowListResult
    suspend fun getRelation(): RelationBean?
}
