/*
 * Suspends while collecting the dialog view model's tag flow into the dialog.
 */
package com.obrovan.core.liveroom.ui.membercard

internal class InfoTagLoader(val dialog: LiveMemberCardDialog) {
    suspend fun load() {
        dialog.viewModel.tagsFlow.collect(InfoTagCollector(dialog))
    }
}
