package ui

import android.view.View
import viewext.onClick

/** A click listener that ignores repeated taps; see [viewext.onClick]. */
fun View.onViewClick(action: (View) -> Unit) = onClick(action)

@JvmName("onViewClickOf")
fun onViewClick(view: View, action: (View) -> Unit) = view.onClick(action)
