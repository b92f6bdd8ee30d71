/*
 * Opens a transparent web dialog in the fragment's child fragment manager for each non-blank URL.
 * Blank URLs are ignored. The class serves the live room. A function with the same name builds an
 * equivalent anonymous collector for the matchmaking room, so both are created with a call that
 * reads like a constructor.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.webview.WebTransparentDialogFragment
import kotlinx.coroutines.flow.FlowCollector
import app.text.StringUtils

class WebDialogCollector(private val fragment: LiveRoomFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        showWebDialogIfValid(value)
    }

    private suspend fun showWebDialogIfValid(value: String) {
        if (!StringUtils.isBlankOrNull(value)) {
        WebTransparentDialogFragment.show(
                value, true, fragment.childFragmentManager)
        }
    }

}

fun WebDialogCollector(fragment: MatchmakingRoomFragment): FlowCollector<String> = object : FlowCollector<String> {
    override suspend fun emit(dialogUrl: String) {
        if (!StringUtils.isBlankOrNull(dialogUrl)) {
            WebTransparentDialogFragment.show(dialogUrl, true, fragment.childFragmentManager)
        }
    }

}

/**
 * Collects web dialog URLs for the relation room through WebDialogEmitter.
 */
internal suspend fun RelationRoomFragment.webDialogCollector() =
    mRoomViewModel.webDialogUrlFlow()
        .collect(WebDialogEmitter(this))
