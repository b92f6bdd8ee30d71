/*
 * Loads the follow list page by page, keeping the server's updated_at between calls as a cursor.
 * Each entry is mapped to a MessageFollowUiBean, with defaults for missing fields.
 */
package message.follow.repo

import app.swipe.action.RelationType
import message.follow.MessageFollowState
import message.follow.MessageFollowUiBean

class MessageFollowRepoImpl(
    private val api: MessageFollowApi
) : MessageFollowRepo {
    /**
     * 0 requests the first page. This value is replaced by updated_at from every successful
     * response that has data.
     */
    private var updatedAt: Long = 0L

    override suspend fun getFollowList(refresh: Boolean): MessageFollowState {
        if (refresh) {
            updatedAt = 0L
        }

        val response = api.fetchFollowList(updatedAt).await()
        if (response?.isSuccess() == true) {
            response.data?.let { response ->
                this.updatedAt = response.updated_at
                return MessageFollowState.Success(
                    response.list?.map {
                        // When parse yields null, including for the empty-string default, the
                        // relation becomes NONE.
                        val relation = RelationType.parse(it.relation_type ?: "") ?: RelationType.NONE
                        // isLiving is true only when live_status.status equals 1. Missing strings
                        // become empty, and mode becomes 0.
                        MessageFollowUiBean(
                            memberId     = it.id ?: "",
                            nickname     = it.nickname ?: "",
                            avatarUrl    = it.avatar_url ?: "",
                            preview      = it.intro ?: "",
                            relation     = relation,
                            age          = it.age,
                            sex          = it.sex,
                            isLiving     = it.live_status?.status == 1,
                            roomId       = it.live_status?.roomId ?: "",
                            liveId       = it.live_status?.liveId ?: "",
                            mode         = it.live_status?.mode ?: 0,
                            recomId      = it.recommend_key ?: ""
                        )
                    } ?: emptyList()
                )
            }
        }

        // A failed response, a null response and null data all give an empty success list and
        // leave the cursor unchanged.
        return MessageFollowState.Success(ArrayList())
    }
}
