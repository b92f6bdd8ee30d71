package uiutils

import android.view.View
import viewext.onClick

/** A click listener that takes taps closer together than the guard interval as one. */
fun View.onFastClick(action: (View) -> Unit) = onClick(action)
