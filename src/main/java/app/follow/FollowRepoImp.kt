/*
 * Fetches a page of relation entries through FollowApi and turns each raw entry into an
 * ItemWrapper around a FollowUIBean. The result is a FollowListResult that is either Success or
 * Error. It also returns the relation counts without any mapping.
 */
package app.follow

import wrapper.ItemWrapper
import app.swipe.action.RelationType
import com.ixradex.member_mine.repo.bean.RelationBean
import follow.FollowIconBean
import follow.FollowUIBean
import follow.request.FollowRequest
import follow.result.FollowListResult

class FollowRepoImp(val api: FollowApi) : FollowRepo {

    override suspend fun getRelationFollowList(
        currentPage: Int,
        request: FollowRequest,
        scene: String?
    ): FollowListResult {
        // The request's followType is used twice: as the endpoint's path segment and, further
        // down, as each item's source field.
        val response =
            api.getFollowList(type = request.followType, page = currentPage, scene = scene)
                .execute()

        // A null response counts as failure, in the same way as an unsuccessful one.
        if (response != null && response.isSuccessful()) {
            // A null data or list gives an empty Success rather than an Error. A missing string
            // field becomes "", and missing icon sizes become 0.
            val followList = response.data?.list?.map {
                ItemWrapper(
                    key = it.recommend_key ?: "",
                    item = FollowUIBean(
                        memberId = it.id ?: "",
                        nickname = it.nickname ?: "",
                        avatarUrl = it.avatar_url ?: "",
                        preview = it.intro ?: "",
                        relation = RelationType.fromValue(it.relation_type ?: "") ?: RelationType.NONE,
                        age = it.age,
                        sex = it.sex,
                        liveStatus = it.liveStatus,
                        icons = it.icons?.map { tag->
                            FollowIconBean(
                                width = tag.width ?: 0,
                                height = tag.height ?: 0,
                                iconUrl = tag.icon_url ?: "",
                            )
                        } ?: emptyList(),
                        source = request.followType
                    ),
                )
            } ?: emptyList()

            return FollowListResult.Success(data = followList)
        } else {
            // When the response is null or carries no message, the error text is "".
            return FollowListResult.Error(error = response?.errorMessage ?: "")
        }
    }

    override suspend fun getRelation(): RelationBean? {
        val response = api.getRelationCount().execute()
        // A failed or null response gives null here, not an error result.
        return response?.data
    }
}
