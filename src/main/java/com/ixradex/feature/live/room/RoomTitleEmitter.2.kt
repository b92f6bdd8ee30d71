package com.ixradex.feature.live.room

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import app.text.StringUtils

/**
 * Shows the current topic as the room title.
 */
class RoomTitleEmitter(private val fragment: RelationRoomFragment) : FlowCollector<String?> {
    
    override suspend fun emit(value: String?) {
        showTitle(value)
    }
    
    private fun showTitle(title: String?) {
        // A blank or null title hides the whole title layout instead of showing an empty bar.
        fragment.mBinding.titleLayout.visibility = if (StringUtils.isBlankOrNull(title)) View.GONE else View.VISIBLE
        // Null is written as an empty string so a previous title never stays on screen.
        fragment.mBinding.titleText.text = title ?: ""
        fragment.mBinding.titleLayout.setOnClickListener {
            
        }
    }
}
