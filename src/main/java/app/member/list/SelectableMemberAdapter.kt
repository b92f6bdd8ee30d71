/*
 * Pages conversation members into MemberViewHolder2 rows, which are bound through bindRecent. Rows
 * are matched by id. A row counts as unchanged when its name, avatar and a cheap summary of
 * markers agree, so a change to a middle marker's gift name alone does not cause a rebind. A click
 * goes to an optional listener with the member and its bound position, then to the SensorsData
 * tracker.
 */
package app.member.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import model.ConversationMembers
import paging.BasePagingAdapter

class SelectableMemberAdapter :
    BasePagingAdapter<ConversationMembers, MemberViewHolder2>(DIFF_CALLBACK) {

    companion object {

        /**
         * Two null markers lists compare as equal, since each safe call yields null on both sides.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ConversationMembers>() {
            // Compares name, avatar and the size, first and last entry of the member list
            override fun areContentsTheSame(
                oldItem: ConversationMembers, newItem: ConversationMembers
            ): Boolean = oldItem.name == newItem.name && oldItem.avatar == newItem.avatar
                    && oldItem.markers?.size == newItem.markers?.size
                    && oldItem.markers?.firstOrNull()?.giftName == newItem.markers?.firstOrNull()?.giftName
                    && oldItem.markers?.lastOrNull()?.giftName == newItem.markers?.lastOrNull()?.giftName

            override fun areItemsTheSame(
                oldItem: ConversationMembers, newItem: ConversationMembers
            ): Boolean = oldItem.id == newItem.id
        }
    }

    private var onItemClickListener: ((ConversationMembers, Int) -> Unit)? = null

    override fun onBindViewHolder(holder: MemberViewHolder2, position: Int) {
        // This bind makes no super call. When getItemAt returns null, the holder keeps its earlier
        // content and click listener.
        getItemAt(position)?.also {
            holder.bindRecent(it)
            holder.binding.root.setOnClickListener { view ->
                onItemClickListener?.invoke(it, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder2 =
        MemberViewHolder2.create(parent)

    fun setOnItemClickListener(listener: ((ConversationMembers, Int) -> Unit)?) {
        onItemClickListener = listener
    }
}
