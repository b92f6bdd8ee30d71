package ext

import android.view.View
import click.SingleClickListener

/** Sets a click handler that gets the clicked view. */
fun View.setViewClick(onClick: (View) -> Unit) {
    setOnClickListener { onClick(it) }
}

/** A click handler that drops the repeat clicks of a double tap. */
fun View.setSingleClickListener(onClick: (View) -> Unit) {
    setOnClickListener(object : SingleClickListener() {
        override fun onSingleClick(v: View) {
            onClick(v)
        }
    })
}

/** A close or confirm control's click handler. */
fun View.clsOnclick(onClick: (View) -> Unit) = setViewClick(onClick)
