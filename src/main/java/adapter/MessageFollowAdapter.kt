/*
 * Shows follow entries with avatar, nickname, preview and one follow button. The caller replaces
 * the list with setData and registers three optional callbacks. Each bind decides, from the
 * entry's relation, which of the follow or edit callback the button calls.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.swipe.action.RelationType
import com.pelvinix.ixradex.R
import message.follow.MessageFollowUiBean

/**
 * The chat's follow list: each member with avatar, name and intro. The button follows a member the
 * signed-in member does not follow ([setOnItemClick]) and asks to edit the follow otherwise
 * ([setOnItemEdit]); a long press asks for the remark ([setOnItemRemark]).
 */
class MessageFollowAdapter : RecyclerView.Adapter<MessageFollowAdapter.Holder>() {

    /**
     * A private copy, refilled only by setData.
     */
    private val items = ArrayList<MessageFollowUiBean>()
    /**
     * The callbacks stay null until set, and a tap or long press with no callback set does
     * nothing.
     */
    private var onItemClick: ((MessageFollowUiBean) -> Unit)? = null
    private var onItemRemark: ((MessageFollowUiBean) -> Unit)? = null
    private var onItemEdit: ((MessageFollowUiBean) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws when item_message_follow lacks an id, so a layout change fails at
         * holder creation.
         */
        val avatar: ImageView = ViewCompat.requireViewById(view, R.id.ivAvatar)
        val nickname: TextView = ViewCompat.requireViewById(view, R.id.tvNickname)
        val preview: TextView = ViewCompat.requireViewById(view, R.id.tvPreview)
        val follow: TextView = ViewCompat.requireViewById(view, R.id.tvFollow)
    }

    fun setOnItemClick(listener: (MessageFollowUiBean) -> Unit) {
        onItemClick = listener
    }

    fun setOnItemRemark(listener: (MessageFollowUiBean) -> Unit) {
        onItemRemark = listener
    }

    fun setOnItemEdit(listener: (MessageFollowUiBean) -> Unit) {
        onItemEdit = listener
    }

    /**
     * Replaces all rows and redraws them all; there is no per-item diffing.
     */
    fun setData(list: List<MessageFollowUiBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_follow, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        ImageLoader.loadUrlDrawable(holder.avatar, item.avatarUrl, needCircle = true)
        holder.nickname.text = item.nickname
        holder.preview.text = item.preview
        // Only NONE and FOLLOWED count as not following. For those the button reads
        // msg_follow_follow and calls onItemClick; any other relation marks it selected, shows
        // msg_follow_following and calls onItemEdit.
        val following = item.relation != RelationType.NONE && item.relation != RelationType.FOLLOWED
        // The selected state lets the button's background change with the following flag.
        holder.follow.isSelected = following
        holder.follow.setText(if (following) R.string.msg_follow_following else R.string.msg_follow_follow)
        holder.follow.setOnClickListener { if (following) onItemEdit?.invoke(item) else onItemClick?.invoke(item) }
        // Returning true consumes the long press, so no click fires after it.
        holder.itemView.setOnLongClickListener {
            onItemRemark?.invoke(item)
            true
        }
    }
}
