package live.repo

import com.obrovan.data.live.bean.LiveRoom

/**
 * Coroutine block of exitLiveRoom that records the exit for the room's IM id when leaving.
 * Captures outer vars: leaving, repo, room.
 */
internal class ExitRoomTrackCoroutine(
    private val leaving: Boolean,
    private val repo: LiveRoomRepoImpl,
    private val room: LiveRoom?,
) {
    suspend operator fun invoke() {
        if (leaving) {
            val imRoomId: String? = room?.imRoomId
            // A null room or IM id still records "exit_room", under an empty key.
            repo.imDataSource.putString(imRoomId ?: "", "exit_room")
        }
    }
}
