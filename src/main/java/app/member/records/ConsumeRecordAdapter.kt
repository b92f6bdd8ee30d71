/*
 * Binds member consume records into rows of a diffing list adapter. Each row shows a title, join
 * time, count, an optional bonus tag and VIP badge, a type-based or remote cover, and an avatar.
 * Avatar taps open the member detail route, tagged with a source derived from the record type,
 * while row taps go to the supplied callback. Every conditional view is set in both branches,
 * because holders are reused for other items.
 */
package app.member.records

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageScaleType
import app.image.loadResIdDrawable
import app.image.loadUrlDrawable
import consume.ConsumeType
import app.res.R
import router.Router
import app.store2.MemberItem
import app.text.StringUtils
import app.ui.binding5.ProfileHeaderBinding
import utils.DateFormatUtil
import density.dp
import click.setOnClick
import java.util.Date

class ConsumeRecordAdapter(private val onItemClick: (MemberItem) -> Unit = {}) :
    ListAdapter<MemberItem, ConsumeRecordAdapter.ConsumeRecordViewHolder>(MemberItem.diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsumeRecordViewHolder {
        return ConsumeRecordViewHolder(ProfileHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ConsumeRecordViewHolder, position: Int) {
        val item = getItem(position)

        holder.binding.apply {
            // The binding's generic field names are aliased to their roles in this row.
            val countText = title
            val timeText = subtitle
            val itemConsumeValueTv = label
            val overlayStackView = description
            val avatarImage = image
            val iconImage = icon
            val playImage = badge
            val coverImage = mark
            countText.text = item.title
            countText.isSelected = true
            // joinTime is treated as seconds and scaled to milliseconds, e.g. 1 becomes
            // Date(1000); zero or a negative value shows an empty time.
            if (item.joinTime > 0) {
                timeText.text = DateFormatUtil.format(Date(item.joinTime * 1000), "yyyy-MM-dd HH:mm")
            } else {
                timeText.text = ""
            }

            itemConsumeValueTv.text = item.count
            // The count's text colour is taken directly from item.level as a colour value.
            itemConsumeValueTv.setTextColor(item.level)

            // A positive badgeLevel is shown as "(+n)", e.g. 3 gives "(+3)", coloured by
            // badgeCount; otherwise the view is hidden and cleared.
            if (item.badgeLevel > 0) {
                overlayStackView.visibility = View.VISIBLE
                overlayStackView.text = "(+${item.badgeLevel})"
                overlayStackView.setTextColor(item.badgeCount)
            } else {
                overlayStackView.visibility = View.GONE
                overlayStackView.text = ""
            }

            if (item.vip) {
                playImage.visibility = View.VISIBLE
            } else {
                playImage.visibility = View.GONE
            }

            // The count keeps a 17dp end margin only when both the tag and the VIP badge are gone,
            // and 5dp when either shows; layoutParams is reassigned so the new margin is applied.
            val isNotPlayShow = overlayStackView.visibility == View.GONE
            val isNotVip = playImage.visibility == View.GONE
            val margin = if (isNotPlayShow && isNotVip) 17.dp else 5.dp
            itemConsumeValueTv.apply {
                val layoutParams = (itemConsumeValueTv.layoutParams as ConstraintLayout.LayoutParams).also { it.marginEnd = margin }
                itemConsumeValueTv.layoutParams = layoutParams
            }

            if (!item.titleIconUrl.isNullOrBlank()) {
                iconImage.loadUrlDrawable(item.titleIconUrl)
            } else {
                iconImage.setImageDrawable(null)
            }

            // Without a remark URL, the cover falls back to a bundled icon per type; any other
            // type passes null to loadResIdDrawable.
            if (item.remark.isNullOrEmpty()) {
                val defaultCover = when (item.type) {
                    ConsumeType.GOLD -> R.drawable.icon_gold
                    ConsumeType.DIAMOND -> R.drawable.icon_diamond
                    ConsumeType.GOLD_BEANS -> R.drawable.icon_gold_beans
                    ConsumeType.CONVERSATION_COUPON -> R.drawable.icon_conversation_coupon
                    else -> null
                }
                coverImage.loadResIdDrawable(defaultCover)
            } else {
                coverImage.loadUrlDrawable(item.remark)
            }

            // Online rows hide the cover and count with INVISIBLE, so both still take up layout
            // space.
            if (item.online) {
                coverImage.visibility = View.INVISIBLE
                itemConsumeValueTv.visibility = View.INVISIBLE
            } else {
                coverImage.visibility = View.VISIBLE
                itemConsumeValueTv.visibility = View.VISIBLE
            }

            avatarImage.loadUrlDrawable(item.avatarUrl, isCircle = true, scaleType = ImageScaleType.CENTER_CROP)

            // Listeners are replaced on every bind so that they capture the current item, not one
            // from an earlier use of the holder.
            avatarImage.setOnClickListener {
                openMemberDetail(item, it)
            }

            root.setOnClick { onItemClick(item) }
        }
    }

    /**
     * 打开用户详情页
     * */
    private fun openMemberDetail(item: MemberItem, v: View?) {
        // A record without a member id has no detail page to open, so the tap does nothing.
        if (StringUtils.isBlankOrNull(item.memberId)) {
            return
        }
        // The source tag groups each detail type with its base type, e.g. GOLD_DETAIL reports
        // gold.
        val from = when (item.type) {
            ConsumeType.GOLD, ConsumeType.GOLD_DETAIL -> "gold"
            ConsumeType.DIAMOND, ConsumeType.DIAMOND_DETAIL -> "diamond"
            ConsumeType.GOLD_BEANS -> "gold_beans"
            ConsumeType.CONVERSATION_COUPON -> "conversation_coupon"
        }
        Router.route("/member/member_detail").put("target_id", item.memberId).put("source", from).navigate()
    }

    class ConsumeRecordViewHolder(val binding: ProfileHeaderBinding) : RecyclerView.ViewHolder(binding.root)
}
