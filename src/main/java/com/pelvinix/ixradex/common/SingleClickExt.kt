package com.pelvinix.ixradex.common

import android.view.View
import viewext.onClick

/** A click listener that ignores repeated taps; see [viewext.onClick]. */
fun View.onSingleClick(action: (View) -> Unit) = onClick(action)

@JvmName("onSingleClickOf")
fun onSingleClick(view: View, action: (View) -> Unit) = view.onClick(action)
