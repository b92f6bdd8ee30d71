/*
 * Lists gift entries in a RecyclerView with two row kinds, both inflated from the same binding
 * class. getItemViewType gives typeAvatar to items whose longView is set. onCreateViewHolder
 * builds an EffectItemViewHolder for that type and an AvatarItemViewHolder for any other. Each
 * holder queues an effect on the row's effectView when bound, and onViewDetachedFromWindow calls
 * cancelAll on it when the row leaves the window.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.text.StringUtils
import app.ui.binding3.GoldenLoveGiftItemBinding as ExceptionLogger
import app.ui.binding3.GoldenLoveGiftItemBinding as MedalItem
import live.goldenlove.GoldenLoveGiftBean

class MixedItemAdapter(
    private val mList: MutableList<GoldenLoveGiftBean> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val tag = MixedItemAdapter::class.java.simpleName
    private val typeEffect = 1
    private val typeAvatar = 2

    override fun getItemCount(): Int = mList.size

    override fun getItemViewType(position: Int): Int {
        // A position outside the list falls back to typeEffect instead of throwing.
        return if (position in mList.indices && mList[position].longView) typeAvatar else typeEffect
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EffectItemViewHolder) {
            holder.bind(mList[position])
        } else if (holder is AvatarItemViewHolder) {
            holder.bind(mList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == typeAvatar) {
            val binding = MedalItem.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            EffectItemViewHolder(binding)
        } else {
            val binding = ExceptionLogger.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            AvatarItemViewHolder(binding)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is EffectItemViewHolder) {
            holder.binding.effectView.cancelAll()
        } else if (holder is AvatarItemViewHolder) {
            holder.binding.effectView.cancelAll()
        }
    }

    inner class EffectItemViewHolder(
        val binding: MedalItem
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: GoldenLoveGiftBean) {
            // A new timestamp is set on each bind, so rebinding the same item queues a request
            // with a different timestamp every time.
            binding.effectView.enqueueWith {
                effectId = data.id.toString()
                timestamp = System.currentTimeMillis().toString()
            }
            // Blank or null content leaves the text view as it was. A repeat limit of -1 makes the
            // marquee loop forever, and the view must be selected before a TextView marquee
            // scrolls.
            if (!StringUtils.isBlankOrNull(data.content)) {
                binding.contentText.text = data.content ?: ""
                binding.contentText.marqueeRepeatLimit = -1
                binding.contentText.isSelected = true
            }
            // A null count shows as empty text.
            binding.countText.text = data.count ?: ""
        }
    }

    inner class AvatarItemViewHolder(
        val binding: ExceptionLogger
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: GoldenLoveGiftBean) {
            binding.effectView.enqueueWith {
                effectId = data.id.toString()
                // The effect name is built from the item id, so id 42 gives
                // avatar_gift_id_42.svga.
                name = "avatar_gift_id_${data.id}.svga"
            }
            binding.countText.text = data.count ?: ""
        }
    }
}
