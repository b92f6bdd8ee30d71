/*
 * Shows users from paged data as rows with a name, a round-cropped avatar and, in selection mode
 * 1, a check badge, using the PagingDataAdapter imported as P_2. The adapter holds the selection
 * mode and the set of checked ids, and hands both to each holder when it binds. Because of that,
 * either setter repaints every row. A click calls the constructor callback with the user, the
 * position and the mode as they were at bind time.
 */
package app.users

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import icons.CheckIcons
import androidx.paging.PagingDataAdapter as P_2
import Cl.UgcUserBean
import ui.binding3.ImageCaptionBinding

class CheckablePagingUserAdapter(
    private val onItemClick: (UgcUserBean, position: Int, selectionMode: Int) -> Unit
) : P_2<UgcUserBean, CheckablePagingUserAdapter.PagingUserViewHolder>(PagingUserDiffCallback()) {

    /**
     * Only the value 1 turns badges on; 0 and every other value hide them.
     */
    private var selectionMode: Int = 0
    /**
     * Member ids of the checked users; setCheckedIds replaces the whole set rather than editing
     * it.
     */
    private var checkedIds: Set<String> = emptySet()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagingUserViewHolder {
        val binding = ImageCaptionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PagingUserViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PagingUserViewHolder, position: Int) {
        // Paging gives null for placeholders that are not loaded yet, so those rows are left
        // unbound until the item arrives.
        val user = getItem(position) ?: return
        holder.bind(user, selectionMode, checkedIds, onItemClick, position)
    }

    fun setSelectionMode(mode: Int) {
        // An unchanged mode returns early, so no row is rebound.
        if (selectionMode == mode) return
        selectionMode = mode
        notifyDataSetChanged()
    }

    fun setCheckedIds(ids: Set<String>) {
        checkedIds = ids
        // Every row is rebound, even for an equal set, because the checked state lives outside the
        // items the diff compares.
        notifyDataSetChanged()
    }

    class PagingUserViewHolder(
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
                // For example, with checkedIds {"a","b"}, a user whose memberId is "a" gets the
                // checked icon and one with "c" gets the unchecked icon.
                val checked = checkedIds.contains(user.memberId)
                binding.badgeImage.setImageResource(
                    if (checked) {
                        CheckIcons.checked
                    } else {
                        CheckIcons.unchecked
                    }
                )
            } else {
                // The badge is hidden outside mode 1 so a recycled view that showed one does not
                // keep it.
                binding.badgeImage.isVisible = false
            }
            // Each bind replaces the listener, so a click reports the values captured in this
            // bind.
            itemView.setOnClickListener { view ->
                onItemClick(user, position, selectionMode)
                // The click goes to the analytics helper after the callback has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    class PagingUserDiffCallback : DiffUtil.ItemCallback<UgcUserBean>() {
        override fun areContentsTheSame(oldItem: UgcUserBean, newItem: UgcUserBean): Boolean {
            // Content is compared with UgcUserBean equals, and any difference rebinds the row.
            return oldItem == newItem
        }

        /**
         * Rows are matched by memberId, so a user whose other fields change is updated in place
         * rather than removed and inserted again.
         */
        override fun areItemsTheSame(oldItem: UgcUserBean, newItem: UgcUserBean): Boolean {
            return oldItem.memberId == newItem.memberId
        }
    }
}
