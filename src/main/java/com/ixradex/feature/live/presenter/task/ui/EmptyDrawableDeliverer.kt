/*
 * Hands the callback a ColorDrawable of colour 0 with zero-size bounds, a placeholder that draws
 * nothing.
 */
package com.ixradex.feature.live.presenter.task.ui

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

internal class EmptyDrawableDeliverer(private val callback: (Drawable) -> Unit) {
    operator fun invoke() {
        val empty = ColorDrawable(0).apply {
            setBounds(0, 0, 0, 0)
        }
        callback(empty)
    }
}
