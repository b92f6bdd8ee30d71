/*
 * An immutable record for one recommended room entry. It holds room and live ids, the mode, an
 * optional member, label text with two colour strings, raw source data, banners and a click
 * callback.
 */
package live.recommend

import com.ixradex.feature.live.roomlist.bean.ActivityBannersItem
import com.ixradex.feature.live.roomlist.bean.LiveRecommendPerson

data class RecommendPersonData(
    val roomId: Long = 0,       // 房间ID
    val liveId: Long = 0,
    val mode: Int = 0,
    val member: RecommendMic? = null,
    val label: String? = null,
    val labelStartColor: String? = null,
    val labelEndColor: String? = null,
    val rawData: LiveRecommendPerson? = null,
    val fireworksStatus: Int = 0,
    val onClick2LiveRoom: ((pos:Int) -> Unit)? = null,
    val activityBanner: List<ActivityBannersItem>? = null,
    val isHighPriorityMember: Boolean = false
) {
    override fun toString(): String {
        return "LiveRecommendPersonData(roomId=$roomId, liveId=$liveId, mode=$mode, member=$member, label=$label, labelStartColor=$labelStartColor, labelEndColor=$labelEndColor, rawData=$rawData, fireworksStatus=$fireworksStatus, onClick2LiveRoom=$onClick2LiveRoom, activityBanner=$activityBanner, is_high_priority_member=$isHighPriorityMember)"
    }
}
