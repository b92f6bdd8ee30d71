/*
 * Shows the items of a gift bag in a RecyclerView, binding icon, name, price, count and a
 * countdown for each row. The adapter keeps its own list; updateGifts diffs it against a new list
 * with GiftBagDiffCallback, swaps the contents and then dispatches the changes. A first payload of
 * "refresh_count_down_time" rebinds only the countdown text, while any other payload, or none,
 * rebinds the whole row.
 */
package app.gift

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.i18n.ResourceHelper
import app.image.ImageLoader
import res.ResIds
import com.obrovan.gift_panel.quadelio.repo.bean.GiftBagBean
import app.chat.TimeFormatter
import gift.databinding.ItemGiftBagBinding
import ui.onViewClick

/*
* 背包适配器
*/
class GiftBagAdapter(list: List<GiftBagBean>?) :
    RecyclerView.Adapter<GiftBagAdapter.GiftBagViewHolder>() {

    /**
     * Separate list owned by the adapter; elements of the constructor list and of later lists are
     * added into it, so adding to or removing from the caller's list does not change the adapter,
     * and a null list gives no rows.
     */
    private val gifts: MutableList<GiftBagBean> = mutableListOf()

    init {
        gifts.addAll(list?:emptyList())
    }
    /**
     * Read only when a row is clicked, so the owner may set or replace it after rows are bound.
     */
    var onItemClick: ((giftPackageBean: GiftBagBean?,position:Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return gifts.size
    }

    override fun onBindViewHolder(holder: GiftBagViewHolder, position: Int) {
        val giftItemBean = gifts[position]
        holder.bindGift(giftItemBean,position)
        holder.itemView.onViewClick {
            onItemClick?.invoke(giftItemBean,position)
        }
    }

    /**
     * RecyclerView calls this overload for every bind, so the two-argument version above only runs
     * when called directly; the click listener is set here too so every rebound row keeps a
     * handler.
     */
    override fun onBindViewHolder(
        holder: GiftBagViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val giftItemBean = gifts[position]
        holder.bindPayload(giftItemBean,position,payloads)
        holder.itemView.onViewClick {
            onItemClick?.invoke(giftItemBean,position)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftBagViewHolder {
        val binding =
            ItemGiftBagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GiftBagViewHolder(binding)
    }

    class GiftBagViewHolder(private val binding: ItemGiftBagBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindGift(giftItemBean: GiftBagBean?, position: Int) {
            if(giftItemBean == null) return
            val avatarUrl = giftItemBean.icon
            ImageLoader.loadUrlDrawable(binding.ivIcon, avatarUrl)
            binding.tvName.text = giftItemBean.name
            // A null price falls back to the localized unknown-price string.
            binding.tvPrice.text =
                giftItemBean.price ?: ResourceHelper.getStringForContext(
                    binding.root.context,
                    ResIds.priceUnknown
                )
            val remainTime = giftItemBean.remainTime()
            val countdownTimeText = TimeFormatter.formatCountdown(remainTime)
            binding.tvCount.text = "${giftItemBean.count}"
            // The count badge is hidden unless there is more than one: a count of 1 shows no
            // badge, a count of 3 shows "3".
            binding.tvCount.isVisible = giftItemBean.count > 1
            binding.tvCountdown.text = countdownTimeText
        }

        fun bindPayload(data: GiftBagBean?,position: Int, payloads: MutableList<Any>) {
            if(data == null) return
            // Only the first payload is checked; an empty payload list gives null and falls to a
            // full bind.
            when (payloads.getOrNull(0)) {
                "refresh_count_down_time" -> {
                    val remainTime =  data.remainTime()
                    val countdownTimeText = TimeFormatter.formatCountdown(remainTime)
                    binding.tvCountdown.text = countdownTimeText
                }

                else -> {
                    bindGift(data,position)
                }
            }
        }
    }

    fun updateGifts( newList: List<GiftBagBean>?) {
        // The diff is computed before the old contents are cleared, because the callback reads
        // this same list object; move detection is off, so reordered items come out as removes and
        // inserts.
        val diffResult = DiffUtil.calculateDiff(GiftBagDiffCallback(gifts, newList), false)
        gifts.clear()
        gifts.addAll(newList?: emptyList());
        // Dispatched after the swap so that rebinds caused by the notifications read the new
        // items.
        diffResult.dispatchUpdatesTo(this)
    }
}
