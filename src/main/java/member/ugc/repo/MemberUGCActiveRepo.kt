/*
 * Declares the suspending calls that load an activity's banner state and share content to it.
 */
package member.ugc.repo

import app.state2.BannerState
import app.state2.UGCShareResult

interface MemberUGCActiveRepo {
    suspend fun requestActiveInfo(activeId: Long): BannerState

    suspend fun shareActive(activeId: Long, content: String, topicList: List<String>): UGCShareResult
}
