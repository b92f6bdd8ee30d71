/*
 * RecyclerView adapter that inflates an AvatarInfoBinding row per member and passes the member,
 * its position and the action callback to MemberViewHolder2.bind. The adapter owns the member list
 * and changes it only in updateMembers, which then redraws every row. getMembers returns that same
 * mutable list, so a caller that edits it must notify the adapter itself. Rebinds that carry an
 * Int payload only swap the mute icon.
 */
package app.room.member

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding3.AvatarInfoBinding
import com.ixradex.feature.live.room.stage.bean.MemberInfoBean

/**
 * 房间成员列表适配器。
 */
class MemberListAdapter2(
    private val context: Context,
    private val members: MutableList<MemberInfoBean> = mutableListOf(),
    private val actionCallback: ((MemberInfoBean, Int, Int) -> Unit)? = null
) : RecyclerView.Adapter<MemberViewHolder2>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder2 {
        // attachToRoot is false because RecyclerView attaches the row itself; passing true would
        // add the view to the parent a second time.
        val binding = AvatarInfoBinding.inflate(LayoutInflater.from(context), parent, false)
        return MemberViewHolder2(binding)
    }

    override fun onBindViewHolder(holder: MemberViewHolder2, position: Int) {
        holder.bind(members[position], position, actionCallback)
    }

    override fun onBindViewHolder(
        holder: MemberViewHolder2,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads fall through to super, which runs the full bind. Only the first payload
        // is read: 0 shows muted and 1 shows unmuted, and any other value leaves the row
        // unchanged. For example, notifyItemChanged(3, 1) sets the unmuted icon on row 3.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (payloads[0]) {
                0 -> holder.updateMuteState(true)
                1 -> holder.updateMuteState(false)
            }
        }
    }

    override fun getItemCount(): Int = members.size

    /**
     * With isClear false, new members are appended after the old ones. With isClear true and a
     * null or empty list, the list ends up empty.
     */
    fun updateMembers(list: List<MemberInfoBean>?, isClear: Boolean) {
        if (isClear) {
            members.clear()
        }
        if (!list.isNullOrEmpty()) {
            members.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun getMembers(): MutableList<MemberInfoBean> = members
}
