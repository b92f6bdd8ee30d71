package repository

import app.profile.LoadState
import app.profile.UserProfile
import com.ixradex.feature.live.room.share.bean.ShareRequest

/** The members a live room can be shared with, and sharing it with one of them. */
interface LiveRoomShareRepository {
    suspend fun fetchShareState(): LoadState
    /** True once the server took the share. */
    suspend fun share(roomId: String, liveId: String, mode: String, targetId: String): Boolean
}

class LiveRoomShareRepositoryImpl(private val api: LiveRoomShareApi) : LiveRoomShareRepository {
    override suspend fun fetchShareState(): LoadState =
        LoadState.Success(api.fetchShareMembers().await()?.data.orEmpty().mapNotNull { m ->
            m.id?.let { UserProfile(it, m.nickname.orEmpty(), m.avatar_url.orEmpty()) }
        })

    override suspend fun share(roomId: String, liveId: String, mode: String, targetId: String): Boolean =
        api.share(ShareRequest(roomId.toIntOrNull() ?: 0, liveId.toIntOrNull() ?: 0, mode.toIntOrNull() ?: 0, targetId)).await()?.isSuccess == true
}
