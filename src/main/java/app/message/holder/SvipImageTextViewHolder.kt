/*
 * Renders an SVIP image-and-text card whose visible parts depend on which card fields are blank.
 * bind fills avatar and time first, then returns when the message has no card, leaving the card
 * views unchanged from their last state. The image, title, divider and titleText are each shown or
 * hidden from card.image, card.title and card.schema. The content area is made clickable only when
 * schema is non-blank; a tap parses the schema into a Uri for RouteNavigator.
 */
package app.message.holder

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.MessageDetailBaseBinding
import viewclick.setClickListener
import app.image.ImageLoader
import app.message.bean.MessageUIBean
import res.DrawableRes
import router.RouteNavigator
import app.text.StringUtils
import util.DensityUtils
import chat.message.bind.MessageBinder

/**
 * SVIP 图文消息卡片 ViewHolder（使用 ViewBinding）
 *
 * 卡片包含：
 * - 封面图 + 标题 + 时间
 * - 配置了 schema 时点击通过 RouteNavigator 跳转
 */
class SvipImageTextViewHolder(
    private val binding: MessageDetailBaseBinding,
) : RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    private val TAG = "MessageSvipImageTextViewHolder"

    companion object Factory {
        private const val GONE_VALUE = View.GONE

        fun create(parent: ViewGroup): SvipImageTextViewHolder {
            val binding = MessageDetailBaseBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SvipImageTextViewHolder(binding)
        }
    }

    override fun bind(message: MessageUIBean?) {
        // 绑定头像
        MessageBinder.bindAvatarLayout(
            message,
            binding.avatarLayout.root,
            binding.bodyLayout
        )

        // 绑定时间
        MessageBinder.bindCommon(message, binding.timeLayout.tvTime)

        // 头像
        ImageLoader.loadUrlDrawable(binding.avatarLayout.avatarImage, message?.memberAvatar)

        // 获取卡片数据
        val card = message?.svipImageTextCard ?: return

        // 设置内容区域 —— 点击跳转 RouteNavigator
        binding.contentLayout.contentDescription =
            "constraint_svip_image_text/$TAG/MessageAdapter"
        // The lambda reads schema from the captured card at tap time and checks only for null;
        // whether the area is clickable is set at the end of bind.
        binding.contentLayout.setClickListener {
            val schemaStr = card.schema
            if (schemaStr != null) {
                // buildUpon().build() yields a Uri with the same parts as the parsed schema.
                val uri = Uri.parse(schemaStr).buildUpon().build()
                RouteNavigator.navigate(uri)
            }
        }

        // 图片
        if (StringUtils.isBlankOrNull(card.image)) {
            binding.avatarImage.visibility = GONE_VALUE
        } else {
            binding.avatarImage.visibility = View.VISIBLE
            ImageLoader.loadUrlDrawable(
                binding.avatarImage,
                card.image,
                DrawableRes.svipCardPlaceholder,
                cornerRadius = DensityUtils.dpToPx(4)
            )
        }

        // 标题
        if (StringUtils.isBlankOrNull(card.title)) {
            binding.durationText.visibility = GONE_VALUE
        } else {
            binding.durationText.visibility = View.VISIBLE
            // The elvis fallback only satisfies the nullable type, since this branch already
            // excludes a null title.
            binding.durationText.text = card.title ?: ""
        }

        // 根据 schema 控制 divider、titleText 的显示以及卡片是否可点击
        if (StringUtils.isBlankOrNull(card.schema)) {
            // Without a schema, both the divider and titleText are hidden and the content area
            // stops taking taps.
            binding.divider.visibility = GONE_VALUE
            binding.titleText.visibility = GONE_VALUE
            binding.contentLayout.isClickable = false
        } else {
            // The divider separates content from titleText, so it shows only if an image or title
            // sits above. For example, a schema with a blank image and a blank title hides the
            // divider but still shows titleText.
            binding.divider.visibility =
                if (!StringUtils.isBlankOrNull(card.image) || !StringUtils.isBlankOrNull(card.title))
                    View.VISIBLE else GONE_VALUE
            binding.titleText.visibility = View.VISIBLE
            binding.contentLayout.isClickable = true
        }
    }
}
