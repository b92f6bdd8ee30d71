package app.viewext

import android.view.View

/**
 * A click on the view itself (a binding's root).
 */
fun View.setOnRootClicked(onClick: (View) -> Unit) {
    setOnClickListener(onClick)
}
