/*
 * Applies each non-null emitted theme to the fragment through setPanelTheme. A null emission makes
 * no call.
 */
package com.obrovan.gift_panel.quadelio.ui

import com.obrovan.gift_panel.quadelio.model.QuadeLioTheme
import kotlinx.coroutines.flow.FlowCollector

/**
 * 礼物面板主题状态数据
 */
internal class PanelThemeHandler(private val fragment: OutsideQuadeLioFragment) :
    FlowCollector<QuadeLioTheme?> {

    override suspend fun emit(theme: QuadeLioTheme?) {
        theme?.let { fragment.setPanelTheme(it) }
    }
}
