/*
 * Refreshes the adapter row of type 1 each time a new IMMessage arrives, unless the room
 * conversation dialog is currently added.
 */
package com.ixradex.feature.live.room.input

import com.obrovan.data.message.bean.im.AbsIMMsg
import com.obrovan.data.message.bean.im.IMMessage
import kotlinx.coroutines.flow.FlowCollector

internal class IMMessageCollector(
    private val fragment: LiveRoomInputFragment,
) : FlowCollector<AbsIMMsg> {
    override suspend fun emit(value: AbsIMMsg) {
        onMessage(value)
    }

    private suspend fun onMessage(msg: AbsIMMsg) {
        // Other AbsIMMsg subtypes are ignored.
        if (msg !is IMMessage) return
        val imDialog = fragment.parentFragmentManager.findFragmentByTag("RoomConversationTabDialog")
        if (imDialog != null && imDialog.isAdded) return
        // A null adapter yields -1, so only a non-negative position is refreshed.
        val totalMessageCountPosition = fragment.mInputAdapter?.findPositionOfType(1) ?: -1
        if (totalMessageCountPosition >= 0) {
            fragment.mInputAdapter?.notifyItemChanged(totalMessageCountPosition)
        }
    }
}
