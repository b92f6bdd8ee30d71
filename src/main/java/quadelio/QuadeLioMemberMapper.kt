package quadelio

import app.live.room.RoomMember
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember

/** The room member a gift panel opens for, as the panel's target (selected when it opens on them). */
object QuadeLioMemberMapper {
    @JvmStatic
    fun map(member: RoomMember, selected: Boolean): QuadeLioMember = QuadeLioMember().apply {
        id = member.user.id
        sex = member.user.gender
        nickname = member.user.nickname
        avatar_url = member.user.avatar
        isSelected = selected
    }

    @JvmStatic
    fun toGiftTarget(member: RoomMember, selected: Boolean): QuadeLioMember = map(member, selected)
}

/** The member as the panel's target, opened on them alone (hideBottom: selected). */
fun RoomMember.toQuadeLioParam(hideBottom: Boolean): QuadeLioMember = QuadeLioMemberMapper.map(this, hideBottom)
