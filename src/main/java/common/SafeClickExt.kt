package common

import android.view.View
import ext.setSingleClickListener

/** A click handler that drops the repeat clicks of a double tap. */
fun View.setOnSafeClickListener(onClick: (View) -> Unit) = setSingleClickListener(onClick)

/** The same handler, in the call form the settings screen uses. */
fun View.setSafeClickListener(onClick: (View) -> Unit) = setSingleClickListener(onClick)
