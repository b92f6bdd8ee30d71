package clickext

import android.view.View
import click.SingleClickListener

/** Sets a click handler that takes one click and drops the repeats that follow within SingleClickListener's interval. */
fun View.setOnSingleClick(action: (View) -> Unit) {
    setOnClickListener(object : SingleClickListener() {
        override fun onSingleClick(view: View) = action(view)
    })
}
