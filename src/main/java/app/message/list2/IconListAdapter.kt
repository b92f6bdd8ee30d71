/*
 * Shows a possibly null list of MemberProfiles as RecyclerView rows, each with an icon resource
 * and profile text. onCreateViewHolder inflates ICON_TEXT_ITEM with the inflater built once from
 * the context. The holder then looks up the icon and label views, and onBindViewHolder fills them
 * by position.
 */
package app.message.list2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.messageswipe.model.MemberProfiles
import app.resources.LayoutIds
import res.ResViewIds

class IconListAdapter(
    private val mContext: Context,
    private val items: List<MemberProfiles>?
) : RecyclerView.Adapter<IconListAdapter.IconViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = itemView.requireViewById(ResViewIds.ICON)
        val label: TextView = itemView.requireViewById(ResViewIds.LABEL)
    }

    /**
     * A null list counts as empty, so no rows are created.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        // getOrNull leaves the row unbound instead of throwing when position is outside the list.
        items?.getOrNull(position)?.let { member ->
            holder.icon.setImageResource(member.iconResId)
            holder.label.text = member.profileText
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val view = inflater.inflate(
            LayoutIds.ICON_TEXT_ITEM,
            parent, false
        )
        return IconViewHolder(view)
    }
}
