/*
 * Feeds the view model's panel theme flow into a PanelThemeHandler bound to the fragment.
 */
package com.obrovan.gift_panel.quadelio.ui

/**
 * 礼物面板主题状态数据
 */
internal class PanelThemeCollector(private val fragment: OutsideQuadeLioFragment) {
    suspend fun collect() {
        fragment.viewModel.panelThemeFlow.collect(PanelThemeHandler(fragment))
    }
}
