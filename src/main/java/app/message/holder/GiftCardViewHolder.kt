/*
 * Shows a gift card message: MessageBinder sets up the avatar and time layout, then the gift's
 * icon, name and price fill the state views. setTargetId stores an id on the holder.
 */
package app.message.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.AbstractItemMessageBinding
import webview.config.LoggerFactory
import app.image.ImageLoader
import app.message.bean.MessageUIBean
import util.DensityUtils
import chat.message.bind.MessageBinder

class GiftCardViewHolder(private val binding: AbstractItemMessageBinding) : RecyclerView.ViewHolder(binding.root), MessageItemHolder {
    /**
     * Starts empty, and setTargetId replaces it.
     */
    private var targetId: String = ""

    companion object {
        fun create(parent: ViewGroup): GiftCardViewHolder {
            val binding = AbstractItemMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GiftCardViewHolder(binding)
        }
    }

    private val TAG = GiftCardViewHolder::class.java.simpleName

    override fun bind(message: MessageUIBean?) {
        MessageBinder.bindAvatarLayout(message, binding.avatarBinding.root, binding.contentLayout)
        val tvTime = binding.timeBinding.tvTime
        MessageBinder.bindCommon(message, tvTime, binding.avatarBinding.avatarImage)
        // The image and texts are written only when the message carries a gift card; otherwise
        // these views are not touched.
        message?.giftCard?.let {
            LoggerFactory.logger().v(TAG, "bindData :: gift id = ${it.id}, icon = ${it.icon}")
            // Loads the icon with corners rounded by 4 dp, converted to pixels for the current
            // screen density.
            ImageLoader.loadUrlDrawable(binding.stateBinding.avatarImage, it.icon, cornerRadius = DensityUtils.dpToPx(4))
            binding.stateBinding.titleText.text = it.name ?: ""
            // The price is shown as its plain string form, with no currency or number formatting.
            binding.stateBinding.subtitleText.text = it.price.toString()
        }
    }

    override fun setTargetId(targetId: String) {
        this.targetId = targetId
    }
}
