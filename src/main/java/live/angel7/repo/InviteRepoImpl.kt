/*
 * Handles an invite by sending one HandleInviteBody through AngelStageApi.handleInvite and
 * reducing the response to a Boolean.
 */
package live.angel7.repo

import app.angel.stage.AngelStageApi
import com.ixradex.feature.live_angel7.room.stage.datasource.body.HandleInviteBody

class InviteRepoImpl(private val datasource: AngelStageApi): InviteRepo {
    override suspend fun handleInvite(
        angelId: String?,
        roomId: Long,
        liveId: Long,
        mode: Int,
        type: String,
        angelOpenId: String,
        action: Int,
        screen: Int
    ): Boolean {
        // The id list always holds exactly one entry, and a null angelId becomes an empty string.
        val openIds = arrayListOf<String>()
        openIds.add(angelId ?: "")
        // The body always carries the fixed values 2 and "video" alongside the caller's values.
        val response = datasource.handleInvite(
                HandleInviteBody(
                liveId,
                roomId,
                mode,
                screen,
                openIds,
                2,
                "video",
                action,
                angelOpenId
            )
        ).execute()
        // Returns true only for a non-null, successful response. The response data is ignored.
        if (response!=null && response.isSuccess){
            return true
        }
        return false
    }
}
