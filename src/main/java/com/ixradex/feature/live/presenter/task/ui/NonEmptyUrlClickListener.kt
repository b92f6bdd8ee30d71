/*
 * On click, opens the student's task H5 page in a transparent web dialog on the fragment's child
 * fragment manager; a null or empty URL makes the click do nothing.
 */
package com.ixradex.feature.live.presenter.task.ui

import android.view.View
import app.matchmaker.MatchMakerState
import com.obrovan.core.webview.WebTransparentDialogFragment

internal class NonEmptyUrlClickListener(
    private val student: MatchMakerState.Student,
    private val fragment: LivePresenterTaskMakerFragment
) {
    operator fun invoke(it: View?) {
        student.studentTaskH5Url?.let { url ->
            if (url.isNotEmpty()) {
                WebTransparentDialogFragment.show(url, true, fragment.childFragmentManager)
            }
        }
    }
}
