/*
 * Handles one tab's red dot update. It finds the tab among the fragment's shown tabs by key and
 * sets its dot unless that tab is the current pager page.
 */
package com.obrovan.gift_panel.quadelio.ui

import com.obrovan.gift_panel.quadelio.model.GiftTabInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听红点状态
 */
internal class RedDotStateHandler(private val fragment: OutsideQuadeLioFragment) :
    FlowCollector<GiftTabInfo> {

    override suspend fun emit(value: GiftTabInfo) {
        val position = fragment.currShowGiftTabList
            .indexOfFirst { it.key == value.key }
        QuadeLioFeatures.quadeLioFeature.logVerbose(fragment.TAG, "red_dot -> observeRedDotState :: showRedDot = ${value.isShowRedDot}, key = ${value.key}, position = $position")
        // While no tabs are shown, the key is stored in mInitShowRedDotKey. The position is then
        // -1, so no dot is set here.
        if (fragment.currShowGiftTabList.isEmpty()) {
            fragment.mInitShowRedDotKey = value.key
        }
        if (position >= 0) {
            // A null binding compares unequal to every position, so the dot is still set.
            if (fragment._binding?.pager?.currentItem != position) {
                fragment.setIsShowRedDot(position, true)
            }
        }
    }
}
