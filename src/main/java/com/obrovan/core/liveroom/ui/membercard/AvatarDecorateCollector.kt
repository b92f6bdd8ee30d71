/*
 * Passes each emitted list of avatar decoration updates to the member card dialog.
 */
package com.obrovan.core.liveroom.ui.membercard

import com.obrovan.core.liveroom.repo.bean.AvatarDecorateUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class AvatarDecorateCollector(val dialog: LiveMemberCardDialog) : FlowCollector<List<AvatarDecorateUpdate>> {
    override suspend fun emit(value: List<AvatarDecorateUpdate>) {
        // Hopping to the main dispatcher lets the dialog touch its views whatever thread the flow
        // emits on.
        withContext(Dispatchers.Main) {
            dialog.updateAvatarDecorates(value)
        }
    }
}
