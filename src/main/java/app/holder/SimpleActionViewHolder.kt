package app.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The empty row for placeholders and unknown conversation types; it is never bound. */
class SimpleActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup) = SimpleActionViewHolder(View(parent.context))
    }
}
