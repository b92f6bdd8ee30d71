/*
 * Shows SendGiftState entries as banner rows of sender avatar, sender and receiver names, gift
 * icon and count. Rows come from ListAdapter, so the caller submits whole lists and Diff decides
 * what changes.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.pelvinix.ixradex.R
import gift2.SendGiftState

/** The room's gift side banners: who sent which gift to whom, and how many. */
class FriendType : ListAdapter<SendGiftState, FriendType.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The non-null assertions mean item_live_side_effect must contain all four ids, or
         * creating a holder throws.
         */
        val avatar: ImageView = view.findViewById(R.id.ivAvatar)!!
        val names: TextView = view.findViewById(R.id.tvNickname)!!
        val gift: ImageView = view.findViewById(R.id.ivGift)!!
        val count: TextView = view.findViewById(R.id.tvCount)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_side_effect, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Only SendGift entries are drawn; for any other state bind returns early and the reused
        // views are left as they were.
        val data = (getItem(position) as? SendGiftState.SendGift)?.data ?: return
        ImageLoader.loadUrlDrawable(holder.avatar, data.avatarUrl, needCircle = true)
        // Both nicknames go into one formatted string resource, sender first, then receiver.
        holder.names.text = holder.itemView.context.getString(R.string.live_side_effect_names, data.fromNickName, data.sendToNickName)
        ImageLoader.loadUrlDrawable(holder.gift, data.giftIconUrl)
        holder.count.text = holder.itemView.context.getString(R.string.live_side_effect_count, data.count)
    }

    private object Diff : DiffUtil.ItemCallback<SendGiftState>() {
        /**
         * Two entries count as the same banner when their contentHash values match.
         */
        override fun areItemsTheSame(oldItem: SendGiftState, newItem: SendGiftState) = oldItem.contentHash() == newItem.contentHash()

        /**
         * Contents are unchanged only for the very same instance, so a new object with an equal
         * hash is treated as the same row and rebound.
         */
        override fun areContentsTheSame(oldItem: SendGiftState, newItem: SendGiftState) = oldItem === newItem
    }
}
