package giftmodel

import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember

/** The chosen stage members as the panel's view model sends to them. */
object GiftPanelMemberMapper {
    fun toPanelMember(item: GiftMemberItem): QuadeLioMember = QuadeLioMember().apply {
        id = item.uid
        avatar_url = item.avatarUrl()
        sex = item.gender()
        isSelected = item.checked
    }
}
