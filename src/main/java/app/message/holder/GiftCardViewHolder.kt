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

/**
 * Gift card showing icon, name and price.
 */
class GiftCardViewHolder(private val binding: AbstractItemMessageBinding) : RecyclerView.ViewHolder(binding.root), MessageItemHolder {
    private var targetId: String = ""

    companion object {
        fun create(parent: ViewGroup): GiftCardViewHolder {
            val binding = AbstractItemMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GiftCardViewHolder(binding)
        }
    }

    private val TAG = GiftCardViewHolder::class.java.simpleName

    override fun bind(message: MessageUIBean?) {
        MessageBinder.bindAvatarLayout(message, binding.timeBinding.root, binding.contentLayout)
        val tvTime = binding.avatarBinding.tvTime
        MessageBinder.bindTime(message, tvTime, binding.timeBinding.tvStatus)
        // Without giftCard, the gift views keep whatever they showed before.
        message?.giftCard?.let {
            LoggerFactory.logger().v(TAG, "bindData :: gift id = ${it.id}, icon = ${it.icon}")
            // 4 dp corner radius, converted to pixels for the loader.
            ImageLoader.loadUrlDrawable(binding.stateBinding.ivGiftIcon, it.icon, radius = DensityUtils.dpToPx(4))
            binding.stateBinding.tvGiftName.text = it.name ?: ""
            binding.stateBinding.tvGiftPrice.text = it.price.toString()
        }
    }

    override fun setTargetId(targetId: String) {
        this.targetId = targetId
    }
}
