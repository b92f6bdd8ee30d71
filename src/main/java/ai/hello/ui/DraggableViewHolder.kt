/*
 * Holds an IconTextBinding for one reorderable row; create inflates it with the parent
 * RecyclerView's context and layout parameters but does not attach it, since RecyclerView attaches
 * item views itself.
 */
package ai.hello.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.databinding2.IconTextBinding

class DraggableViewHolder(
    val binding: IconTextBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup): DraggableViewHolder {
            val binding = IconTextBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return DraggableViewHolder(binding)
        }
    }
}
