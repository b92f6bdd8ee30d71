/*
 * Shows a submitted list of users as rows with a name, a round-cropped avatar and, in selection
 * mode 1, a check badge that marks whether the user's memberId is in the checked set. The mode and
 * the checked set are kept in the adapter, not in the items, so the setters force a full rebind.
 * New lists given to submitList are diffed by memberId and equals. Clicks go to the constructor
 * callback together with the mode that was in force when the row was bound.
 */
package app.users

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import icons.CheckIcons
import Cl.UgcUserBean
import ui.binding3.ImageCaptionBinding

class CheckableUserAdapter(
    private val onItemClick: (UgcUserBean, position: Int, selectionMode: Int) -> Unit
) : ListAdapter<UgcUserBean, CheckableUserAdapter.CheckableUserViewHolder>(CheckableUserDiffCallback()) {

    /**
     * Selection mode: 1 shows badges, and any other value hides them.
     */
    private var selectionMode: Int = 0
    /**
     * Member ids of the checked users; it starts empty, so no badge shows as checked until
     * setCheckedIds is called.
     */
    private var checkedIds: Set<String> = emptySet()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckableUserViewHolder {
        val binding = ImageCaptionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CheckableUserViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CheckableUserViewHolder, position: Int) {
        // getItem reads from the list most recently given to submitList.
        val user = getItem(position) ?: return
        holder.bind(user, selectionMode, checkedIds, onItemClick, position)
    }

    fun setSelectionMode(mode: Int) {
        if (selectionMode == mode) return
        selectionMode = mode
        // Rows cache the mode only when bound, so every row must be rebound for the change to
        // show.
        notifyDataSetChanged()
    }

    fun setCheckedIds(ids: Set<String>) {
        checkedIds = ids
        // The diff compares only users, so a change in the checked set has to be pushed by
        // rebinding all rows.
        notifyDataSetChanged()
    }

    class CheckableUserViewHolder(
        private val binding: ImageCaptionBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            user: UgcUserBean,
            selectionMode: Int,
            checkedIds: Set<String>,
            onItemClick: (UgcUserBean, position: Int, selectionMode: Int) -> Unit,
            position: Int
        ) {
            binding.nameText.text = user.userName
            ImageLoader.loadUrlDrawableWithDefaults(binding.iconImage, user.avatarUrl, circleCrop = true)
            // Mode 1 shows the check mark for each user
            if (selectionMode == 1) {
                binding.badgeImage.isVisible = true
                // For example, with checkedIds {"x"}, memberId "x" gets the checked icon, and a
                // user with memberId "y" gets the unchecked one.
                val checked = checkedIds.contains(user.memberId)
                binding.badgeImage.setImageResource(
                    if (checked) {
                        CheckIcons.checked
                    } else {
                        CheckIcons.unchecked
                    }
                )
            } else {
                // The badge is hidden here so a recycled holder that was bound in mode 1 does not
                // keep its icon.
                binding.badgeImage.isVisible = false
            }
            // The listener is set on each bind and captures this bind's user, position and mode.
            itemView.setOnClickListener { view ->
                onItemClick(user, position, selectionMode)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    class CheckableUserDiffCallback : DiffUtil.ItemCallback<UgcUserBean>() {
        override fun areContentsTheSame(oldItem: UgcUserBean, newItem: UgcUserBean): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: UgcUserBean, newItem: UgcUserBean): Boolean {
            // Identity is memberId, so the same member stays on its row even when the name or
            // avatar changes.
            return oldItem.memberId == newItem.memberId
        }
    }
}
