package viewext

import android.view.View

/** `view click { }`: the same guarded click listener as [onClick]. */
infix fun View.click(action: (View) -> Unit) = onClick(action)

/** A confirm button's click: the same guarded click listener as [onClick]. */
fun View.onConfirm(action: (View) -> Unit) = onClick(action)
