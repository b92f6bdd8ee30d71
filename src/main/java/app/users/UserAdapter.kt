/*
 * Shows a plain list of users, each row with a name and a round-cropped avatar, and has no
 * selection or click handling. Lists given to submitList are matched by memberId and compared with
 * equals.
 */
package app.users

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import Cl.UgcUserBean
import ui.binding3.ImageTextBinding

class UserAdapter : ListAdapter<UgcUserBean, UserAdapter.UserViewHolder>(UserDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val binding = ImageTextBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return UserViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        // getItem returns the user at this position in the most recently submitted list.
        holder.bind(getItem(position))
    }

    class UserViewHolder(private val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Both views are set on every bind, so a recycled holder never shows the previous user's
         * name or avatar.
         */
        fun bind(user: UgcUserBean) {
            binding.nameText.text = user.userName
            ImageLoader.loadUrlDrawableWithDefaults(binding.iconImage, user.avatarUrl, circleCrop = true)
        }
    }

    class UserDiffCallback : DiffUtil.ItemCallback<UgcUserBean>() {
        override fun areContentsTheSame(oldItem: UgcUserBean, newItem: UgcUserBean): Boolean {
            // Any difference found by equals rebinds the row in place.
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: UgcUserBean, newItem: UgcUserBean): Boolean {
            // The same memberId means the same row, so an edited user is rebound rather than
            // moved.
            return oldItem.memberId == newItem.memberId
        }
    }
}
