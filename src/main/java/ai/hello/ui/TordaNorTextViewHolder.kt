/*
 * Holds a StateTextItemBinding for a tip row; create inflates it with the parent's layout
 * parameters without attaching it, and TordaNorAdapter only sets its label text, with no click
 * handling.
 */
package ai.hello.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.databinding2.StateTextItemBinding

class TordaNorTextViewHolder(
    val binding: StateTextItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): TordaNorTextViewHolder {
            val binding = StateTextItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return TordaNorTextViewHolder(binding)
        }
    }
}
