/*
 * Holds a TextItemBinding for a regular message row; create inflates it with the parent for layout
 * parameters but leaves attaching to RecyclerView, and TordaNorAdapter sets its label and click
 * handler.
 */
package ai.hello.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.databinding2.TextItemBinding

class TordaNorContentViewHolder(
    val binding: TextItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): TordaNorContentViewHolder {
            val binding = TextItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return TordaNorContentViewHolder(binding)
        }
    }
}
