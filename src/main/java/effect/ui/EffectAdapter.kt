/*
 * Shows a list of special-effect beans as rows. Each row shows either a static icon or an SVGA
 * animation, plus its name, its wear state, its expiry and its price. Tapping a row reports the
 * category, the effect id and the current wear flag through operateEffect. updateList diffs the
 * held list against new data, then refills that same list in place. The list passed to the
 * constructor is therefore changed by this adapter.
 */
package effect.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.i18n.ResourceHelper
import app.ui.model.SpecialEffectUiBean
import decoration.databinding.EffectItemBinding
import effect.element.EffectRequest
import gift.GiftFileUtils
import gift.GiftTabConfig
import app.image.ImageLoader

class EffectAdapter(
    private val category: String,
    private val specialEffects: MutableList<SpecialEffectUiBean>,
    private val operateEffect: (category: String, effectId: Int, isAdd: Int) -> Unit
) : RecyclerView.Adapter<EffectAdapter.EffectViewHolder>() {
    override fun getItemCount(): Int = specialEffects.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        val item = specialEffects[position]
        holder.binding.apply {
            when {
                // A null or empty giftIcon means the row plays an animation keyed by resourceId,
                // and the icon view is hidden.
                item.giftIcon.isNullOrEmpty() -> {
                    giftIcon.visibility = View.GONE
                    // Clearing the animation view on both branches stops a recycled row from
                    // keeping whatever it held for its previous item.
                    svga.clear()
                    svga.visibility = View.VISIBLE
                    // In the AvatarFrame category the request also names a local file. For
                    // example, resourceId 12 gives "avatar_gift_id_12.svga". Other categories pass
                    // only the name.
                    val request = when (category) {
                        "AvatarFrame" -> {
                            EffectRequest(
                                name = item.resourceId.toString(),
                                localFileName = "avatar_gift_id_${item.resourceId}.svga"
                            )
                        }
                        else -> EffectRequest(name = item.resourceId.toString())
                    }
                    svga.loadEffect(request)
                }
                else -> {
                    giftIcon.visibility = View.VISIBLE
                    svga.clear()
                    svga.visibility = View.GONE
                    ImageLoader.loadUrl(giftIcon, item.giftIcon)
                }
            }
            name.text = item.name
            // Only wearStatus 1 counts as worn, so any other value shows the row unchecked with
            // the unchecked background.
            val isWearStatus = item.wearStatus == 1
            checkBox.isChecked = isWearStatus
            container.setBackgroundResource(if (isWearStatus) GiftFileUtils.CHECKED_BACKGROUND else GiftFileUtils.UNCHECKED_BACKGROUND)
            // The listener captures the wear flag as it was at bind time. It passes 1 when the
            // item is worn and 0 otherwise. Tapping does not change the checkbox; the row changes
            // only when it is bound again, for example after updateList.
            container.setOnClickListener {
                operateEffect(category, item.specialEffectId, if (isWearStatus) 1 else 0)
            }
            val expireAtAsString =
                ResourceHelper.getStringForContext(holder.itemView.context, GiftTabConfig.EXPIRE_AT)
            // The localized label and expireAt are joined directly, with no separator added.
            expireText.text = expireAtAsString + item.expireAt
            priceText.text = item.specialEffectPrice.toString()
        }
    }

    fun updateList(uiBeans: List<SpecialEffectUiBean>) {
        // The diff must run before clear. The callback keeps this same list object, so clearing
        // first would make it compare the new data against itself. Move detection is turned off.
        val diffResult = DiffUtil.calculateDiff(EffectDiffCallback(specialEffects, uiBeans), false)
        specialEffects.clear()
        specialEffects.addAll(uiBeans)
        // Updates are dispatched after the list is refilled, so any rows bound again read the new
        // beans.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        // The view is not attached here, because RecyclerView attaches the item view itself.
        val binding = EffectItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return EffectViewHolder(binding)
    }

    class EffectViewHolder(val binding: EffectItemBinding) : RecyclerView.ViewHolder(binding.root)
}
