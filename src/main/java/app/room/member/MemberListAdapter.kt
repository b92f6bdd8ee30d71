/*
 * Holds the member rows for a RecyclerView plus two flags saying whether the male and female guest
 * slots are empty, and hands both flags to MemberViewHolder.bindData on every bind along with
 * onItemClick. updateMembers replaces or extends the rows. setGuestIsEmpty updates the flags,
 * resets invite states when a slot becomes empty, and redraws only when a flag actually changed.
 */
package app.room.member

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding3.AvatarSvgItemBinding
import com.ixradex.feature.live.room.stage.bean.MemberInfoBean
import live.room.stage.StageModule

class MemberListAdapter(
    private val mContext: Context,
    val mList: MutableList<MemberInfoBean> = mutableListOf(),
    private var isMaleGuestEmpty: Boolean = true,
    private var isFemaleGuestEmpty: Boolean = true,
    private val onItemClick: ((MemberInfoBean, Int, Int) -> Unit)? = null
) : RecyclerView.Adapter<MemberViewHolder>() {

    private val TAG = MemberListAdapter::class.java.simpleName

    /**
     * With isClear and a null or empty list the adapter ends up empty; without isClear such a list
     * leaves the rows as they were. Every row is redrawn in both cases.
     */
    fun updateMembers(list: List<MemberInfoBean>?, isClear: Boolean) {
        if (isClear) {
            mList.clear()
        }
        list?.let {
            if (it.isNotEmpty()) {
                mList.addAll(it)
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val binding =
            AvatarSvgItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return MemberViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        StageModule.module.logInfo(
            TAG,
            "onBindViewHolder :: mIsMaleGuestEmpty = $isMaleGuestEmpty, mIsFemaleGuestEmpty = $isFemaleGuestEmpty"
        )
        holder.bindData(
            mList[position], position,
            isMaleGuestEmpty, isFemaleGuestEmpty, onItemClick
        )
    }

    fun setGuestIsEmpty(isMaleGuestEmpty: Boolean, isFemaleGuestEmpty: Boolean) {
        StageModule.module.logInfo(
            TAG, "setGuestIsEmpty :: " +
                    "isMaleGuestEmpty = $isMaleGuestEmpty, " +
                    "mIsMaleGuestEmpty = ${this.isMaleGuestEmpty}, " +
                    "isFemaleGuestEmpty = $isFemaleGuestEmpty, " +
                    "mIsFemaleGuestEmpty = ${this.isFemaleGuestEmpty}"
        )
        var isNotify = false
        // Runs only when at least one slot goes from filled to empty; for example male going from
        // false to true sets invite_status to 2 on each member whose isInviteUsable() holds.
        if (!this.isMaleGuestEmpty && isMaleGuestEmpty || !this.isFemaleGuestEmpty && isFemaleGuestEmpty) {
            mList.forEach { member ->
                if (member.isInviteUsable()) {
                    member.invite_status = 2
                }
            }
        }

        // Any case that ran the loop above also changes a flag, so those status changes are always
        // followed by a redraw.
        if (this.isMaleGuestEmpty != isMaleGuestEmpty || this.isFemaleGuestEmpty != isFemaleGuestEmpty) {
            isNotify = true
        }

        // Stored only after the comparisons above, which need the old values.
        this.isMaleGuestEmpty = isMaleGuestEmpty
        this.isFemaleGuestEmpty = isFemaleGuestEmpty

        StageModule.module.logInfo(TAG, "setGuestIsEmpty :: isNotify = $isNotify")
        if (isNotify) {
            notifyDataSetChanged()
        }
    }
}
