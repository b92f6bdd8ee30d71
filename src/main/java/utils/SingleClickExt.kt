package utils

import android.view.View
import ext.setSingleClickListener

/** A click handler that drops the repeat clicks of a double tap. */
fun View.setOnSingleClickListener(onClick: (View) -> Unit) = setSingleClickListener(onClick)
