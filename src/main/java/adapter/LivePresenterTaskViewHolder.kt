package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.LivePresenterTaskItemBinding

class LivePresenterTaskViewHolder(
    val binding: LivePresenterTaskItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): LivePresenterTaskViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent still
            // supplies the layout params.
            val binding = LivePresenterTaskItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return LivePresenterTaskViewHolder(binding)
        }
    }
}
