package click

import android.view.View

/** Sets a click handler that gets the clicked view. */
fun View.setOnClick(onClick: (View) -> Unit) {
    setOnClickListener { onClick(it) }
}

/** Sets a click handler that gets the clicked view. */
fun View.setOnViewClick(onClick: (View) -> Unit) {
    setOnClickListener { onClick(it) }
}

