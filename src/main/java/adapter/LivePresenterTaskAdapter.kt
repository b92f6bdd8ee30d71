/*
 * Shows user profiles as rows with a circular avatar and nickname, and reports taps through an
 * optional callback. ListAdapter diffs each submitted list with DIFF_CALLBACK, which matches rows
 * by id and redraws a row only when its nickname or avatar URL changes. onBindViewHolder fills the
 * row and binds its click.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.image.loadUrlDrawable
import app.profile.UserProfile

class LivePresenterTaskAdapter :
    ListAdapter<UserProfile, LivePresenterTaskViewHolder>(DIFF_CALLBACK) {
    var onItemClick: ((UserProfile) -> Unit)? = null

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserProfile>() {
            override fun areContentsTheSame(oldItem: UserProfile, newItem: UserProfile): Boolean {
                return oldItem.nickname == newItem.nickname && oldItem.avatarUrl == newItem.avatarUrl
            }

            override fun areItemsTheSame(oldItem: UserProfile, newItem: UserProfile): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    override fun onBindViewHolder(holder: LivePresenterTaskViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            nickname.text = item.nickname
            avatar.loadUrlDrawable(item.avatarUrl, isCircle = true)
            // The listener captures this bound item and reads onItemClick only at tap time, so a
            // callback set after binding still fires.
            root.setOnClickListener {
                onItemClick?.invoke(item)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LivePresenterTaskViewHolder {
        return LivePresenterTaskViewHolder.Companion.create(parent)
    }

    fun setOnItemClickListener(listener: (UserProfile) -> Unit) {
        onItemClick = listener
    }
}
