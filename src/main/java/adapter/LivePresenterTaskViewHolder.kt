package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.LiveShareMemberItemBinding

/** A member row of the room's share list: avatar and nickname. */
class LivePresenterTaskViewHolder(val binding: LiveShareMemberItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup) =
            LivePresenterTaskViewHolder(LiveShareMemberItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
