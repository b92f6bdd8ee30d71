/*
 * Builds a RoomMember from a MemberBean, taking the presenter flag and the hidden-state setting.
 */
package app.live.room2

import app.live.room.Member2
import app.live.room.Mic
import app.live.room.RoomMember
import app.text.StringUtils
import com.obrovan.data.member_info.bean.MemberBean
import storage.KeyValueStore

/**
 * MemberBean 转换为 RoomMember。
 */
fun MemberBean.toPresenterInfo(presenterId: String): RoomMember {
    // Null id, avatar and nickname become empty strings.
    val member = Member2(id ?: "", avatar_url ?: "", nickname ?: "", sex, age)
    // A blank presenterId marks no one as presenter.
    val isPresenter = !StringUtils.isBlankOrNull(presenterId) && id == presenterId
    // The stored flag defaults to false when it has never been set.
    val showNobleVip = KeyValueStore.getInstance().getBoolean("pref_key_show_noble_vip", false)
    val mic = Mic(isPresenter = isPresenter, isHiddenState = showNobleVip)

    return RoomMember(member, mic)
}
