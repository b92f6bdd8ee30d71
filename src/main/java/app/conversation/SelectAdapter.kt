/*
 * Shows a paged list of members that can be selected by tapping, up to 100 of them. Selection
 * lives in the adapter's selectedIds list rather than in the items. Because of that, bind re-reads
 * the list to restore the check icon on recycled rows. The click handler updates the list and the
 * icon directly without notifying the adapter, then reports through onSelectionChanged whether
 * nothing is left selected.
 */
package app.conversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.conversation.binding.BannerItemBinding
import app.image.ImageLoader
import app.i18n.ResourceHelper
import app.text.StringUtils
import model.ConversationMembers
import Ed.ChatMessageRenderer
import app.storage.AppContextHolder
import toast.ToastHelper

class SelectAdapter : PagingDataAdapter<ConversationMembers, SelectAdapter.ViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ConversationMembers>() {
            override fun areItemsTheSame(
                oldItem: ConversationMembers,
                newItem: ConversationMembers
            ): Boolean {
                // Rows are matched by member id.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ConversationMembers,
                newItem: ConversationMembers
            ): Boolean {
                // Only the marker count and the first and last medalId are compared. So markers
                // [a, b, c] and [a, x, c] count as unchanged.
                return oldItem.name == newItem.name &&
                        oldItem.avatar == newItem.avatar &&
                        oldItem.markers?.size == newItem.markers?.size &&
                        oldItem.markers?.firstOrNull()?.medalId == newItem.markers?.firstOrNull()?.medalId &&
                        oldItem.markers?.lastOrNull()?.medalId == newItem.markers?.lastOrNull()?.medalId
            }
        }
    }

    /**
     * Ids in the order they were tapped. An id is added only when absent, so the list has no
     * duplicates. Since the list is public, outside edits show up on the next bind.
     */
    val selectedIds = mutableListOf<String>()
    /**
     * Called with true when the last selected id is removed.
     */
    var onSelectionChanged: ((noneSelected: Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = BannerItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Null placeholders are skipped, so the holder keeps whatever it showed before.
        if (item != null) {
            holder.bind(item)
        }
    }

    inner class ViewHolder(private val binding: BannerItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: ConversationMembers) {
            ImageLoader.loadUrlDrawable(binding.avatar, data.avatar, needCircle = true)
            binding.title.text = data.name ?: ""
            // A blank or null id never shows the icon, since such an id can never be selected.
            binding.icon.visibility = if (!StringUtils.isBlankOrNull(data.id) && selectedIds.contains(data.id)) {
                View.VISIBLE
            } else {
                View.GONE
            }

            binding.root.setOnClickListener {
                // Blank ids are ignored, which is why the later `?: ""` fallback is never reached.
                if(StringUtils.isBlankOrNull(data.id)) {
                    return@setOnClickListener
                }

                // The limit only blocks new selections; deselecting stays possible
                if (selectedIds.size >= 100 && !selectedIds.contains(data.id)) {
                    // The limit value 100 is formatted into the localized message.
                    ToastHelper.show(ResourceHelper.getFormattedStringForContext(
                        AppContextHolder.context(),
                        ChatMessageRenderer.selectLimitRes,
                        100
                    ))
                    return@setOnClickListener
                }
                // Toggles the selection. At 100 selected, only this removal branch can still run.
                if (selectedIds.contains(data.id)) {
                    selectedIds.remove(data.id)
                    binding.icon.visibility = View.GONE
                } else {
                    selectedIds.add(data.id ?: "")
                    binding.icon.visibility = View.VISIBLE
                }
                // Called after every accepted toggle, with true only when the list is now empty.
                onSelectionChanged?.invoke(selectedIds.isEmpty())
            }
        }
    }
}
