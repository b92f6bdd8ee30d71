package addfriendrepo

import com.obrovan.core.common.bean.ExtBean
import friend.live.LiveAddFriendState
import friend.live.toLiveAddFriendState
import relation.network.RelationApi
import result.ApiResult2

/** Adding a friend: the check that tells which add-friend dialog a member sees, and the answers (apply, agree, reject). */
interface AddFriendRepository {
    suspend fun checkAddFriend(
        targetId: String, sceneType: String?, liveId: String?, roomId: String?, mode: Int?,
        conversationId: String?, friendRequestId: String?
    ): LiveAddFriendState?

    suspend fun addFriend(
        targetId: String, action: Int, source: String, liveId: String?, roomId: String?, mode: Int?,
        conversationId: String?, extension: ExtBean?
    ): ApiResult2
}

/** Over the relation API; a refused or failed call gives no check state, or FailResult. */
class AddFriendRepositoryImpl(private val api: RelationApi) : AddFriendRepository {
    override suspend fun checkAddFriend(
        targetId: String, sceneType: String?, liveId: String?, roomId: String?, mode: Int?,
        conversationId: String?, friendRequestId: String?
    ): LiveAddFriendState? = api.checkFriendRequest(
        targetId, sceneType.orEmpty(), liveId.orEmpty(), roomId.orEmpty(), mode, conversationId.orEmpty(), friendRequestId.orEmpty()
    ).await()?.data?.toLiveAddFriendState()

    override suspend fun addFriend(
        targetId: String, action: Int, source: String, liveId: String?, roomId: String?, mode: Int?,
        conversationId: String?, extension: ExtBean?
    ): ApiResult2 = api.addFriend(
        targetId, action, source, liveId.orEmpty(), roomId.orEmpty(), mode, conversationId.orEmpty(), extension?.toMap() ?: emptyMap()
    ).await()?.data?.let { ApiResult2.SuccessResult(it.toLiveAddFriendState()) } ?: ApiResult2.FailResult
}
