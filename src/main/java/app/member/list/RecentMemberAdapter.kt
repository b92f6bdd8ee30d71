/*
 * Shows a list of wrapped followed members, diffing rows by member id and binding each one to a
 * MemberViewHolder2. A click on a row passes the member and the position it was bound at to an
 * optional listener set through setOnItemClickListener. The click is then reported to the
 * SensorsData tracker.
 */
package app.member.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import wrapper.ItemWrapper
import follow.FollowUIBean
import common.adapter.BaseListAdapter

class RecentMemberAdapter : BaseListAdapter<ItemWrapper<FollowUIBean>, MemberViewHolder2>(DIFF_CALLBACK) {

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ItemWrapper<FollowUIBean>>() {
            override fun areContentsTheSame(
                oldItem: ItemWrapper<FollowUIBean>, newItem: ItemWrapper<FollowUIBean>
            ): Boolean = oldItem == newItem

            // Two entries are the same row when their members share a memberId. areContentsTheSame
            // then uses the wrapper's equals to decide whether the row needs a rebind.
            override fun areItemsTheSame(
                oldItem: ItemWrapper<FollowUIBean>, newItem: ItemWrapper<FollowUIBean>
            ): Boolean = oldItem.item.memberId == newItem.item.memberId
        }
    }

    private var onItemClickListener: ((FollowUIBean, Int) -> Unit)? = null

    override fun onBindViewHolder(holder: MemberViewHolder2, position: Int) {
        super.onBindViewHolder(holder, position)
        // When getItemOrNull yields null, the holder keeps whatever the super call bound and any
        // click listener it had before.
        getItemOrNull(position)?.item?.let { member ->
            holder.bind(member)
            holder.binding.root.setOnClickListener {
                onItemClickListener?.invoke(member, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder2 =
        MemberViewHolder2.create(parent)

    fun setOnItemClickListener(listener: ((FollowUIBean, Int) -> Unit)?) {
        onItemClickListener = listener
    }
}
