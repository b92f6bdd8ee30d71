/*
 * Two row holders bind member data into inflated item layouts. MemberViewHolder fills a
 * follow-list row with the name, preview and a sex-based age badge. It also shows a relation
 * button only for FOLLOWED, a living-state avatar and a row of icon tags. MemberViewHolder2 fills
 * a simpler pick row from either a FollowUIBean or a ConversationMembers entry. Both holders build
 * a new TagListAdapter on every bind and hand it the icons.
 */
package app.member.list

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.i18n.ResourceHelper
import app.swipe.action.RelationType
import follow.FollowUIBean
import member.databinding.MemberItemBinding
import res.ResIds
import app.res.StringIds
import model.ConversationMembers
import follow.FollowIconBean
import app.image.ImageLoader
import app.gift.cache.GiftResManager
import databinding.ItemMemberBinding

class MemberViewHolder(val binding: MemberItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {

        fun create(parent: ViewGroup): MemberViewHolder {
            val binding = MemberItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            // The fixed content description is set once at creation, not on each bind.
            binding.root.contentDescription = "查看资料"
            return MemberViewHolder(binding)
        }
    }

    fun bind(data: FollowUIBean) {

        binding.tvNickname.text = data.nickname
        binding.tvPreview.text = data.preview

        // A sex of 0 picks the default badge background and icon. Every other value picks the
        // other pair.
        binding.layoutAge.setBackgroundResource(
            if (data.sex == 0) ResIds.ageBgDefault else ResIds.ageBgOther
        )
        binding.tvAge.text = data.age.toString()
        binding.ivSex.setImageResource(
            if (data.sex == 0) ResIds.sexIconDefault else ResIds.sexIconOther
        )
        // tvRelation is made visible on every bind, but for any relation other than FOLLOWED its
        // whole layoutRelation container is hidden.
        binding.tvRelation.visibility = View.VISIBLE
        when (data.relation) {
            RelationType.FOLLOWED -> {
                // 已关注
                binding.layoutRelation.visibility = View.VISIBLE
                binding.layoutRelation.setBackgroundResource(ResIds.followedButtonBg)
                binding.ivRelation.setImageResource(ResIds.followedIcon)
                
                // 关注状态文字：橙色 #FF8000
                binding.tvRelation.setTextColor(Color.parseColor("#FF8000"))
                ResourceHelper.setTextFromResource(binding.tvRelation, StringIds.followed)
                binding.layoutRelation.contentDescription = "关注"
            }
            else -> {
                binding.layoutRelation.visibility =View.GONE
            }
        }
        binding.avatarView.setAvatar(data.avatarUrl, true)
        binding.avatarView.setAvatarVisible(View.VISIBLE)
        
        // 处理直播状态
        val isLiving = data.liveStatus?.isLiving() ?: false
        // Holders are reused, so both branches set the living status, wave and border. A row that
        // stopped living therefore hides them. The not-living branch uses INVISIBLE, which keeps
        // their space in the layout.
        if (isLiving) {
            binding.avatarView.setLivingStatusSVGAAssets("live_status_light_blue.svga")
            binding.avatarView.setLivingStatusVisible(View.VISIBLE)
            binding.avatarView.setWaveVisible(View.VISIBLE)
            binding.avatarView.setAvatarBorderVisible(View.VISIBLE)
        } else {
            // 不在直播中，隐藏相关控件
            binding.avatarView.setLivingStatusVisible(View.INVISIBLE)
            binding.avatarView.setWaveVisible(View.INVISIBLE)
            binding.avatarView.setAvatarBorderVisible(View.INVISIBLE)
        }
        
        // 设置标签
        val tagAdapter = TagListAdapter().apply {
            setItems(data.icons)
        }
        binding.rvTags.adapter = tagAdapter
    }
}

class MemberViewHolder2(val binding: ItemMemberBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(parent: ViewGroup) = MemberViewHolder2(
            ItemMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false).also {
                it.root.contentDescription = "选择赠送人"
            }
        )
    }

    /**
     * Uses the same badge rule as the other holder: sex 0 picks ResIds' zero pair, and any other
     * value picks the other pair.
     */
    fun bind(data: FollowUIBean) {
        binding.apply {
            ImageLoader.loadUrlDrawable(ivAvatar, data.avatarUrl, needCircle = true)
            tvName.text = data.nickname
            layoutGender.setBackgroundResource(if (data.sex == 0) ResIds.bgForZero else ResIds.bgForOther)
            tvAge.text = data.age.toString()
            ivGender.setImageResource(if (data.sex == 0) ResIds.iconForZero else ResIds.iconForOther)
            rvTags.adapter = TagListAdapter().apply {
                setItems(data.icons)
            }
        }
    }

    /**
     * Reuses the member row for a ConversationMembers entry. role takes the place of sex for the
     * badge choice, and memberCount is shown in the age field.
     */
    fun bindRecent(data: ConversationMembers) {
        binding.apply {
            ImageLoader.loadUrlDrawable(ivAvatar, data.avatar, needCircle = true)
            tvName.text = data.name
            layoutGender.setBackgroundResource(if (data.role == 0) ResIds.bgForZero else ResIds.bgForOther)
            tvAge.text = data.memberCount.toString()
            ivGender.setImageResource(if (data.role == 0) ResIds.iconForZero else ResIds.iconForOther)
            rvTags.adapter = TagListAdapter().apply {
                // Fall back to the cached gift image when a member has no image url
                setItems(data.markers?.map {
                    val giftName = it.giftName.toString()
                    // Each marker keeps its own height and width so TagListAdapter can scale it.
                    // If both the marker url and the cached url are missing, orEmpty gives an
                    // empty url. A null markers list yields no tags.
                    FollowIconBean(
                        it.height,
                        it.width,
                        it.iconUrl ?: GiftResManager.getGiftImageUrl(giftName).orEmpty()
                    )
                } ?: mutableListOf())
            }
        }
    }
}
