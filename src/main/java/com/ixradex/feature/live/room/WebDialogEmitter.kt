/*
 * Shows a transparent web dialog in the fragment's child fragment manager for each URL that
 * StringUtils does not judge blank; blank URLs are dropped.
 */
package com.ixradex.feature.live.room

import app.text.StringUtils
import com.obrovan.core.webview.WebTransparentDialogFragment
import kotlinx.coroutines.flow.FlowCollector

internal class WebDialogEmitter(
    private val fragment: RelationRoomFragment
) : FlowCollector<String> {

    override suspend fun emit(url: String) {
        if (!StringUtils.isBlankOrNull(url)) {
            WebTransparentDialogFragment.show(
                url,
                true,
                fragment.childFragmentManager
            )
        }
    }
}
