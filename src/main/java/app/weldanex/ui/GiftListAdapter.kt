/*
 * Shows UnfriendedItemBean entries as gift rows. ListAdapter works out the changes between each
 * submitted list and the previous one using DIFF_CALLBACK. Rows are inflated through
 * GiftViewHolder.create, and onBindViewHolder writes each item's content text and hands its icon
 * URL to ImageLoader.
 */
package app.weldanex.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.image.ImageLoader
import app.ui.model2.UnfriendedItemBean

/**
 * 礼物列表适配器
 */
class GiftListAdapter : ListAdapter<UnfriendedItemBean, GiftViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<UnfriendedItemBean> =
            object : DiffUtil.ItemCallback<UnfriendedItemBean>() {
                override fun areItemsTheSame(
                    oldItem: UnfriendedItemBean,
                    newItem: UnfriendedItemBean
                ): Boolean {
                    // Identity and content checks both use equals, so an item whose fields change
                    // counts as removed and inserted rather than updated in place.
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: UnfriendedItemBean,
                    newItem: UnfriendedItemBean
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        return GiftViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        // getItem reads from the list most recently committed by submitList, not from any list the
        // caller still holds.
        val bean = getItem(position)

        holder.binding.apply {
            contentText.text = bean.content
            ImageLoader.loadUrlDrawable(iconImage, bean.icon)
        }
    }

}
