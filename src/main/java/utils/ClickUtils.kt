package utils

import android.view.View

/** Click handlers that drop the repeat clicks of a double tap. */
object ClickUtils {
    fun setOnSingleClickListener(view: View, onClick: (View) -> Unit) = view.setOnSingleClickListener(onClick)
}
