/*
 * Rebuilds the fragment's gift tab panel from each emitted tab list, then sets red dots on the
 * tabs that ask for one.
 */
package com.obrovan.gift_panel.quadelio.ui

import com.obrovan.gift_panel.quadelio.model.GiftTabInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * 礼物信息状态数据
 */
internal class GiftListHandler(private val fragment: OutsideQuadeLioFragment) :
    FlowCollector<List<GiftTabInfo>> {

    override suspend fun emit(infoList: List<GiftTabInfo>) {
        // The panel is set up before the red dot pass, and that pass looks up positions in
        // currShowGiftTabList rather than in infoList.
        fragment.initGiftListPanel(infoList)

        /** 处理红点提示 */
        for (info in infoList) {
            // A tab qualifies only if it wants a red dot and isVipLevelVisible is false.
            if (info.isShowRedDot && !info.isVipLevelVisible) {
                val position = fragment.currShowGiftTabList
                    .indexOfFirst { it.key == info.key }
                // indexOfFirst gives -1 when no shown tab has the same key, so such a tab gets no
                // dot.
                if (position >= 0) {
                    // The page the pager is on gets no dot. A null binding yields null, which
                    // equals no position, so the dot is still set.
                    if (fragment._binding?.pager?.currentItem != position) {
                        fragment.setIsShowRedDot(position, true)
                    }
                }
            }
        }
    }
}
