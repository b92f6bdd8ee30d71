package click

import android.view.View

/** A click listener that ignores a second click within SingleClickListener's interval. */
abstract class NoDoubleClickListener : SingleClickListener() {
    final override fun onSingleClick(v: View) = onNoDoubleClick(v)

    abstract fun onNoDoubleClick(view: View?)
}
