package app.member.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import conversation.ConversationMembers
import follow.FollowUIBean
import follow.FollowIconBean
import app.image.ImageLoader
import app.gift.cache.GiftResManager
import databinding.ItemMemberBinding
import res.ResIds

/**
 * One row layout serves both single members and groups of members.
 */
class MemberViewHolder2(val binding: ItemMemberBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup) = MemberViewHolder2(
            ItemMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false).also {
                it.root.contentDescription = "选择赠送人"
            }
        )
    }

    /**
     * A sex of 0 picks one background and icon. Every other value, including unknown ones, picks
     * the other pair.
     */
    fun bind(data: FollowUIBean) {
        binding.apply {
            ImageLoader.loadUrlDrawable(ivAvatar, data.avatarUrl, isCircle = true)
            tvName.text = data.nickname
            layoutGender.setBackgroundResource(if (data.sex == 0) ResIds.bgForZero else ResIds.bgForOther)
            tvAge.text = data.age.toString()
            ivGender.setImageResource(if (data.sex == 0) ResIds.iconForZero else ResIds.iconForOther)
            // Each bind creates a new tag adapter, so tags from a reused row never carry over.
            rvTags.adapter = TagListAdapter2().apply {
                setItems(data.icons)
            }
        }
    }

    /**
     * The gender slots are reused here: type picks the background and icon, and the age text shows
     * memberCount.
     */
    fun bindRecent(data: ConversationMembers) {
        binding.apply {
            ImageLoader.loadUrlDrawable(ivAvatar, data.avatarUrl, isCircle = true)
            tvName.text = data.name
            layoutGender.setBackgroundResource(if (data.type == 0) ResIds.bgForZero else ResIds.bgForOther)
            tvAge.text = data.memberCount.toString()
            ivGender.setImageResource(if (data.type == 0) ResIds.iconForZero else ResIds.iconForOther)
            rvTags.adapter = TagListAdapter2().apply {
                // Fall back to the cached gift image when a member has no image url
                setItems(data.members?.map {
                    val giftName = it.giftName.toString()
                    FollowIconBean(
                        it.height,
                        it.width,
                        it.imageUrl ?: GiftResManager.getGiftImageUrl(giftName).orEmpty()
                    )
                } ?: mutableListOf())
            }
        }
    }
}
