/*
 * Suspends while collecting the dialog view model's member card flow into the dialog.
 */
package com.obrovan.core.liveroom.ui.membercard

internal class MemberCardLoader(val dialog: LiveMemberCardDialog) {
    suspend fun load() {
        dialog.viewModel.memberCardFlow.collect(MemberCardCollector(dialog))
    }
}
