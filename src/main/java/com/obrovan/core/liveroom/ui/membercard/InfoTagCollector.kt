/*
 * Forwards each non-null info tag list to the dialog and skips null emissions. Unlike the other
 * collectors, it stays on the collecting coroutine's context.
 */
package com.obrovan.core.liveroom.ui.membercard

import kotlinx.coroutines.flow.FlowCollector
import tags.InfoTag

internal class InfoTagCollector(val dialog: LiveMemberCardDialog) : FlowCollector<List<InfoTag>?> {
    override suspend fun emit(value: List<InfoTag>?) {
        value?.let {
            dialog.handleInfoTags(value)
        }
    }
}
