/*
 * Implements the contribution query by calling AngelStageApi.getContributeMembers and unwrapping
 * its data.
 */
package live.angel7.repo

import app.angel.stage.AngelStageApi
import com.ixradex.feature.live_angel7.room.stage.datasource.ContributionResponse

class ContributionRepoImpl(private val datasource: AngelStageApi) : ContributionRepo {
    override suspend fun contribution(
        roomId: Long,
        liveId: Long,
        mode: Int,
        angelId: String?,
        sort: String,
        page: Int
    ): ContributionResponse? {
        // Arguments are passed in the API's own order, with sort first, and a null angelId is sent
        // as an empty string.
        val response = datasource.getContributeMembers(
            sort,
            roomId,
            liveId,
            mode,
            angelId.orEmpty(),
            page,
        ).execute()
        // A null or unsuccessful response yields null, so callers cannot tell a failed call from
        // one without data.
        if (response!=null && response.isSuccess){
            return response.data
        }
        return null
    }
}
