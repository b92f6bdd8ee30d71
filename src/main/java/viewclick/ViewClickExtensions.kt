package viewclick

import android.view.View

/** Sets a click handler that gets the clicked view. */
fun View.setClickListener(onClick: (View) -> Unit) {
    setOnClickListener { onClick(it) }
}

/** Sets a click handler that gets the clicked view. */
fun View.setClickHandler(onClick: (View) -> Unit) {
    setOnClickListener { onClick(it) }
}
