/*
 * Shows tag icons from FollowIconBean entries, each loaded from its URL by ImageLoader. setItems
 * replaces the whole list and refreshes every row. Each holder sets its icon width from the bean's
 * width and height before the image loads.
 */
package app.member.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import follow.FollowIconBean
import databinding.ItemTagBinding
import app.image.ImageLoader
import density.dp

class TagListAdapter2 : RecyclerView.Adapter<TagListAdapter2.TagViewHolder>() {

    private val items = mutableListOf<FollowIconBean>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagViewHolder(ItemTagBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    fun setItems(data: List<FollowIconBean>) {
        items.clear()
        items.addAll(data)
        // Every row is refreshed rather than diffed, because the old contents have already been
        // discarded.
        notifyDataSetChanged()
    }

    /**
     * view holder
     */
    class TagViewHolder(val binding: ItemTagBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: FollowIconBean) {
            val iconView = binding.ivTag
            // For example, a 32 by 16 icon becomes 32dp wide. If either size is zero or negative,
            // the width wraps its content instead.
            val iconLp = iconView.layoutParams
            // Keep the icon's aspect ratio at a fixed height of 16dp
            iconLp.width = if (data.width > 0 && data.height > 0) {
                (data.width * 1f / data.height * 16.dp).toInt()
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            iconView.layoutParams = iconLp
            ImageLoader.loadUrlDrawable(binding.ivTag, data.iconUrl)
        }
    }
}
