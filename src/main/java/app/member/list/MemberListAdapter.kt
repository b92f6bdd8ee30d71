/*
 * Binds follow and fan member rows in a diffed list and routes their taps. The diff callback
 * treats rows with the same memberId as one item and redraws them when the wrappers differ.
 * onBindViewHolder fills the holder and then sets three click targets. The card opens member
 * detail, and the avatar opens the live room for a living member or member detail otherwise. The
 * relation area reports back through onItemClick.
 */
package app.member.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import common.adapter.BaseListAdapter
import wrapper.ItemWrapper
import follow.FollowUIBean
import router.Router

class MemberListAdapter() : BaseListAdapter<ItemWrapper<FollowUIBean>, MemberViewHolder>(diffCallback) {
    
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ItemWrapper<FollowUIBean>>() {

            override fun areContentsTheSame(
                oldItem: ItemWrapper<FollowUIBean>,
                newItem: ItemWrapper<FollowUIBean>
            ): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: ItemWrapper<FollowUIBean>,
                newItem: ItemWrapper<FollowUIBean>
            ): Boolean {
                // Identity is memberId alone, so a new wrapper for the same member updates that
                // row in place instead of being removed and re-added.
                return oldItem.data.memberId == newItem.data.memberId
            }
        }
    }
    var onItemClick: ((User: FollowUIBean, Int) -> Unit)? = null
    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {

        super.onBindViewHolder(holder, position)
        val result = getItemOrNull(position)
        val data = result?.data
        if (data != null) {
        holder.bind(data)

        // 成员卡片点击 - 跳转到成员详情
        holder.binding.root.setOnClickListener {
            // Card taps pass the position bound here and the member detail path to buildRoute,
            // then add target_id and source.
            this.buildRoute(position, "/member/member_detail")
                .withParam("target_id", data.memberId)
                .withParam("source", data.source)
                .navigate()
        }
        
        // 头像点击 - 直播中进入直播间，否则跳转到成员详情
        holder.binding.avatarView.setOnClickListener {
            if (data.liveStatus?.isLiving() == true) {
                jumpToLiveRoom(data,data.source)
            } else {
                this.buildRoute(position, "/member/member_detail")
                    .withParam("target_id", data.memberId)
                    .withParam("source", data.source)
                    .navigate()
            }
        }
        
        // 关注按钮点击
        holder.binding.layoutRelation.setOnClickListener {
            // 通过callback通知
            this.onItemClick?.invoke(data,position)
        }

        }
    }
    /**
     * Opens the live room from the member's liveStatus. room_id, live_id and mode are sent as null
     * when liveStatus is null, while a missing recomId is sent as an empty string.
     */
    private fun jumpToLiveRoom(data: FollowUIBean, source:String){
        val memberId = data.memberId
        val liveStatus = data.liveStatus
        val recomId = liveStatus?.recomId
        Router.open(
            "/live/join_live_room",
            "room_id" to liveStatus?.roomId,
            "live_id" to liveStatus?.liveId,
            "mode" to liveStatus?.mode,
            "source" to source,
            "follow_who" to memberId,
            "sensors_prop.recom_id" to (recomId ?: "")
        )
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        return MemberViewHolder.create(parent)
    }
}

fun MemberListAdapter.setOnItemClick(listener: (FollowUIBean, Int) -> Unit) {
    onItemClick = listener
}
