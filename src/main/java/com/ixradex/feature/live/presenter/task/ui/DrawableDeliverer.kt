/*
 * Pairs a drawable with its callback, so invoking it hands the drawable over.
 */
package com.ixradex.feature.live.presenter.task.ui

import android.graphics.drawable.Drawable

internal class DrawableDeliverer(
    private val callback: (Drawable) -> Unit,
    private val drawable: Drawable
) {
    operator fun invoke() = callback(drawable)
}
