/*
 * Opens each non-blank URL from the flow in a transparent web dialog hosted by the room's child
 * fragment manager.
 */
package com.ixradex.feature.live.room

import app.text.StringUtils
import com.obrovan.core.webview.WebTransparentDialogFragment
import kotlinx.coroutines.flow.FlowCollector

class WebUrlEmitter(private val fragment: Angel7RoomFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) = showWebDialog(value)

    private suspend fun showWebDialog(url: String) {
        // Blank URLs are ignored.
        if (!StringUtils.isBlankOrNull(url)) {
            WebTransparentDialogFragment.show(url, true, fragment.childFragmentManager)
        }
    }
}
