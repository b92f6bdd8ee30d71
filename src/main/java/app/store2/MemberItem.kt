/*
 * Describes one ranked member row and supplies the DiffUtil callback that a list adapter uses to
 * compare rows.
 */
package app.store2

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import consume.ConsumeType

class MemberItem(
    val rank: Int,
    val title: String,
    val titleIconUrl: String,
    val joinTime: Long,
    val count: String,
    val type: ConsumeType,
    val avatarUrl: String,
    val level: Int,
    val badgeLevel: Int,
    val badgeCount: Int,
    val memberId: String,
    val vip: Boolean,
    val online: Boolean,
    val remark: String?,
    val note: String?
) {
    companion object {
        /**
         * MemberItem does not override equals, so both checks compare references. A newly built
         * item with identical fields therefore counts as a different item, and its row is replaced
         * rather than updated.
         */
        val diffCallback = object : DiffUtil.ItemCallback<MemberItem>() {
            override fun areItemsTheSame(
                oldItem: MemberItem,
                newItem: MemberItem
            ): Boolean {
                return oldItem == newItem
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                oldItem: MemberItem,
                newItem: MemberItem
            ): Boolean {
                return oldItem == newItem
            }

        }
    }
}
