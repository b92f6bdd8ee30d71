/*
 * Applies each member card emission to the dialog on the main dispatcher. It fills in a default
 * add-friend text chosen by gender and shows the add-friend layout for the two add-friend entry
 * pages. Then it hands the card to the base-info handler.
 */
package com.obrovan.core.liveroom.ui.membercard

import app.resources.ReportItem
import app.text.StringUtils
import com.obrovan.core.liveroom.ui.membercard.repo.MemberCardBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import app.i18n.ResourceHelper

internal class MemberCardCollector(val dialog: LiveMemberCardDialog) : FlowCollector<MemberCardBean> {
    override suspend fun emit(value: MemberCardBean) {
        withContext(Dispatchers.Main) {
            // The text is filled only when none is set, so an existing value survives later
            // emissions.
            if (StringUtils.isBlankOrNull(dialog.addFriendContent)) {
                dialog.addFriendContent = ResourceHelper.getStringForFragment(
                    dialog,
                    if (value.isMale) ReportItem.maleAddFriendRes else ReportItem.femaleAddFriendRes
                )
            }
            if (dialog.pageFrom == "add_friend_im" || dialog.pageFrom == "add_friend_follow") {
                dialog.showAddFriendLayout()
            }
            dialog.handleBaseInfo(value)
        }
    }
}
