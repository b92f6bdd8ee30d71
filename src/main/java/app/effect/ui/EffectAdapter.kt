/*
 * Shows a nullable list of medal gallery entries as effect rows, each playing its effect id in a
 * player view next to expiry and name text. Taps on the row or its name report the holder's
 * current position to the callback.
 */
package app.effect.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.EffectItemBinding
import viewext.onClick
import member.honor.MemberHonorMedalGallery

internal class EffectAdapter(
    private val items: List<MemberHonorMedalGallery>?,
    private val onItemClick: (position: Int) -> Unit
) :
    RecyclerView.Adapter<EffectAdapter.EffectViewHolder>() {

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        with(holder.binding) {
            items?.getOrNull(position)?.also {
                // A recycled holder may still be playing the previous row's effect, so its queue
                // is cleared first; ids of zero or below leave the view empty.
                playView.cancelAll()
                if (it.effectId>0){
                    playView.enqueueWith {
                        effectId = it.effectId.toString()
                    }

                }


                tvExpiredAt.text = it.expiredAt
                tvEffectName.text = it.content
                // bindingAdapterPosition is read at click time, so the index stays correct after
                // items shift, though it can be RecyclerView.NO_POSITION once detached.
                holder.itemView.onClick {
                    onItemClick(holder.bindingAdapterPosition)
                }
                tvEffectName.onClick {
                    onItemClick(holder.bindingAdapterPosition)
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        return EffectViewHolder(EffectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    class EffectViewHolder(val binding: EffectItemBinding) : RecyclerView.ViewHolder(binding.root){
    }
}
