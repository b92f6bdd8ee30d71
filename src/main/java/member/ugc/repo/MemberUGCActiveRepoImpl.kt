/*
 * Implements the activity repository over the UGC API by awaiting each call and turning the
 * response into a result state. Loading takes the first activity in the returned list and formats
 * its start time for the banner. Any failure becomes an error or failure state that carries the
 * server message.
 */
package member.ugc.repo

import app.member.ugc.UgcApi
import app.state2.BannerState
import app.state2.UGCShareResult
import com.cynovo.ixradex.feature.member.ugc.datasource.UGCShareRequestBody
import java.util.Date
import utils.DateFormatUtil

class MemberUGCActiveRepoImpl(private val api: UgcApi): MemberUGCActiveRepo {
    override suspend fun requestActiveInfo(activeId: Long): BannerState {
        val response = api.getUgcActiveInfo(activeId).await()
        if (response?.isSuccess == true) {
            // Any further activities in the list are ignored.
            val info = response.data()?.list?.firstOrNull()
            if (info != null) {
                // start_time is in seconds
                val time = DateFormatUtil.format(Date(info.start_time * 1000), "MM/dd HH:mm:ss")
                return BannerState.Success(info.activity_id, info.cover, info.title, info.description, time)
            }
        }
        // Reached on a failed response, a null response or an empty list; "empty data" appears
        // only when the response itself is null.
        return BannerState.Error(response?.message() ?: "empty data")
    }

    override suspend fun shareActive(activeId: Long, content: String, topicList: List<String>): UGCShareResult {
        val response = api.shareUgcCard(UGCShareRequestBody(activeId, topicList, content)).await()
        if (response?.isSuccess == true) {
            return UGCShareResult.ShareSuccess
        } else {
            // A null response yields a failure with an empty message.
            return UGCShareResult.ShareFailure(response?.message() ?: "")
        }
    }

}
