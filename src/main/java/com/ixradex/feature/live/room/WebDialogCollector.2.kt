package com.ixradex.feature.live.room

import com.obrovan.core.webview.WebTransparentDialogFragment
import kotlinx.coroutines.flow.FlowCollector
import app.text.StringUtils

class WebDialogCollector(private val fragment: MatchmakingRoomFragment) :
    FlowCollector<String> {
    override suspend fun emit(dialogUrl: String) {
        // Blank URLs are dropped; each non-blank URL opens a new transparent web dialog.
        if (!StringUtils.isBlankOrNull(dialogUrl)) {
            WebTransparentDialogFragment.show(dialogUrl, true, fragment.childFragmentManager)
        }
    }

}
