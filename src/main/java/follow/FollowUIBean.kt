/*
 * Display data for one member entry. Only relation and liveStatus can be reassigned, and
 * liveStatus is the only field that may be null.
 */
package follow

import app.swipe.action.RelationType
import com.obrovan.data.member_info.bean.LiveStatus

data class FollowUIBean(
    val memberId: String,
    val nickname: String,
    val avatarUrl: String,
    val preview: String,
    var relation: RelationType,
    val age: Int,
    val sex: Int,
    var liveStatus: LiveStatus?,
    val icons: List<FollowIconBean>,
    val source: String,
)
