/*
 * Shows a list of received gifts. Each row has the gift image, the sender's avatar with its
 * wreath, the sender's name and the content, and a tap on the row opens that member's detail page.
 * Rows live in a private mutable list that only submitList replaces. submitList diffs the old and
 * new lists through GiftDiffCallback and then dispatches the changes, so RecyclerView animates
 * them. Each row is inflated from GiftItemBinding and filled in onBindViewHolder from the list
 * entry at that position.
 */
package guardian.rank

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarSetter.AvatarSetterDefaults
import app.avatar.AvatarSetter.EffectRes
import databinding.GiftItemBinding
import app.image.ImageLoader
import app.member.ui.MemberGiftReceivedUiBean
import router.Router
import viewext.onClick

class GuardianGiftAdapter :
    RecyclerView.Adapter<GuardianGiftAdapter.GiftViewHolder>() {

    /**
     * Owned by the adapter and changed only through submitList, so the dispatched diff matches
     * what getItemCount and onBindViewHolder read.
     */
    private val items: MutableList<MemberGiftReceivedUiBean> = mutableListOf()

    fun submitList(newList: List<MemberGiftReceivedUiBean>) {
        // The callback holds a reference to this same list, so the diff must be computed before
        // the list is cleared. Because detectMoves is false, reordered rows show as a removal plus
        // an insertion.
        val diff = DiffUtil.calculateDiff(GiftDiffCallback(items, newList), false)
        items.clear()
        items.addAll(newList)
        diff.dispatchUpdatesTo(this)
    }

    class GiftViewHolder(val binding: GiftItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val binding = GiftItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GiftViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        val item = items[position]
        val giftUrl = item.giftUrl
        val memberAvatar = item.memberAvatar
        val memberId = item.memberId
        val memberName = item.memberName

        val binding = holder.binding
        ImageLoader.loadUrlDrawableWithDefaults(binding.ivGift, giftUrl)

        AvatarSetterDefaults.setAvatarWithDefaults(binding.ivAvatar, memberAvatar)
        val avatarEffectId = item.memberAvatarEffectId
        binding.ivAvatar.setWreath(
            EffectRes(
                avatarEffectId,
                "avatar_gift_id_$avatarEffectId.svga",
                null,
                null,
                "member_guardian_gift_received_list"
            )
        )
        binding.tvName.text = memberName
        binding.tvContent.text = item.content

        // 监听点击
        binding.root.onClick {
            Router.navigate(
                "/member/member_detail",
                "target_id" to memberId
            )
        }
    }

    class GiftDiffCallback(
        private val oldItems: List<MemberGiftReceivedUiBean>,
        private val newItems: List<MemberGiftReceivedUiBean>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size
        override fun getNewListSize(): Int = newItems.size

        // 判断两个 item 是否相等
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity is full equality, so an item whose content changed counts as a different
            // item and is removed and reinserted rather than rebound in place.
            return oldItems.getOrNull(oldItemPosition) == newItems.getOrNull(newItemPosition)
        }

        // 判断 item 的内容是否真的变化
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems.getOrNull(oldItemPosition) == newItems.getOrNull(newItemPosition)
        }
    }
}
