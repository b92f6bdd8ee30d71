/*
 * On click, logs the MatchMakerSelfNew task URL. Unless it is null, empty or blank, it also opens
 * the URL in a transparent web dialog on the fragment's child fragment manager.
 */
package com.ixradex.feature.live.presenter.task.ui

import android.view.View
import logging.LoggerHolder
import app.matchmaker.MatchMakerState
import app.text.StringUtils
import com.obrovan.core.webview.WebTransparentDialogFragment

internal class TaskUrlClickListener(
    private val selfNew: MatchMakerState.MatchMakerSelfNew,
    private val fragment: LivePresenterTaskMakerFragment
) {
    operator fun invoke(v: View?) {
        val taskURL = selfNew.url
        LoggerHolder.logger.logDebug(fragment.TAG, "showTaskPresenter url = $taskURL")
        if (!StringUtils.isBlankOrNull(taskURL)) {
            WebTransparentDialogFragment.show(taskURL, true, fragment.childFragmentManager)
        }
    }
}
