package com.obrovan.core.uikit.view.stateview

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * The shape background that the state views colour. A shape drawable from the layout keeps its
 * corners: it is mutated in place; any other background is replaced by a plain shape.
 */
internal fun View.stateBackground(): GradientDrawable {
    val current = background
    if (current is GradientDrawable) {
        return (current.mutate() as GradientDrawable).also { if (it !== current) background = it }
    }
    return GradientDrawable().also { background = it }
}

internal fun View.applyNormalBackgroundColor(color: Int) {
    stateBackground().setColor(color)
}

/** The outline is one density-independent pixel wide. */
internal fun View.applyNormalStrokeColor(color: Int) {
    val width = Math.max(1, Math.round(resources.displayMetrics.density))
    stateBackground().setStroke(width, color)
}
