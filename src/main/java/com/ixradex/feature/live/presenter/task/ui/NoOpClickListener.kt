/*
 * Click handler that ignores the clicked view and does nothing.
 */
package com.ixradex.feature.live.presenter.task.ui

import android.view.View

internal object NoOpClickListener {
    operator fun invoke(it: View) = Unit
}
