/*
 * Models the treasure-box UI state, which is either a timestamped list of boxes or an empty state.
 */
package com.obrovan.core.liveroom.ui.treasure

import com.obrovan.core.liveroom.ui.treasure.repo.LiveTreasureBox

sealed class Companion(open val time: Long) {
    data class LiveTreasureBoxList(val list: List<LiveTreasureBox>, override val time: Long) :
        Companion(time)

    class EmptyState(time: Long = -1L) : Companion(time)
}
