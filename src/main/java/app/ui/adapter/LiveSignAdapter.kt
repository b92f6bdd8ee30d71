/*
 * Shows a list of daily sign-in entries in a RecyclerView, one LiveSignViewHolder per entry.
 * setItems replaces the whole list and redraws the rows. onCreateViewHolder inflates the row
 * binding, and onBindViewHolder passes the entry at that position to the holder's bind. bind fills
 * in the day label, the total price and up to two rewards. It then styles the row by status: 3
 * dims it and shows a mark, and 2 starts an endless pulse.
 */
package app.ui.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.i18n.ResourceHelper
import app.image.ImageLoader
import res.StringRes
import app.ui.binding3.LiveSignItemBinding as CustomProductViewModel
import com.ixradex.feature.live.room.bean.LiveSignBean

/**
 * setItems clears and refills this same list, so a list passed in here is changed in place by
 * later calls.
 */
class LiveSignAdapter(
    private val daySignList: MutableList<LiveSignBean> = mutableListOf()
) : RecyclerView.Adapter<LiveSignAdapter.LiveSignViewHolder>() {

    private val tag = LiveSignAdapter::class.java.simpleName

    /**
     * A null or empty argument leaves the adapter empty rather than failing.
     */
    fun setItems(newItems: List<LiveSignBean>?) {
        daySignList.clear()
        if (!newItems.isNullOrEmpty()) {
            daySignList.addAll(newItems)
        }
        // The whole list may have changed, so all rows are redrawn and no per-item change events
        // are sent.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = daySignList.size

    override fun onBindViewHolder(holder: LiveSignViewHolder, position: Int) {
        holder.bind(daySignList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveSignViewHolder {
        val binding = CustomProductViewModel.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return LiveSignViewHolder(binding, parent.context)
    }

    override fun onViewAttachedToWindow(holder: LiveSignViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: LiveSignViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.binding.daySignItemLl.clearAnimation()
    }

    /**
     * Keeps the parent's context because the day label comes from a formatted string resource.
     */
    class LiveSignViewHolder(
        val binding: CustomProductViewModel,
        private val context: Context
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(signData: LiveSignBean) {
            // The day number is inserted into the signDayFormat resource, resolved for the
            // holder's context.
            binding.dayText.text = ResourceHelper.getFormattedStringForContext(
                context, StringRes.signDayFormat, signData.day
            )
            binding.totalPriceText.text = signData.totalPrice.toString()

            // Reward slots map to list indexes 0 and 1. A null rewards list, or one too short,
            // hides that slot, so an entry with one reward shows only the first layout.
            val primary = signData.rewards?.getOrNull(0)
            if (primary != null) {
                binding.firstRewardLayout.visibility = View.VISIBLE
                // Both branches set the count's visibility so a recycled row does not keep an
                // earlier entry's count. A count of 0 or below hides the number and its mark.
                if (primary.count > 0) {
                    binding.firstRewardCountText.visibility = View.VISIBLE
                    binding.firstRewardCountText.text = primary.count.toString()
                    binding.firstRewardCountMark.visibility = View.VISIBLE
                } else {
                    binding.firstRewardCountText.visibility = View.GONE
                    binding.firstRewardCountMark.visibility = View.GONE
                }
                ImageLoader.loadUrlDrawable(binding.firstRewardIcon, primary.icon)
            } else {
                binding.firstRewardLayout.visibility = View.GONE
            }

            val secondary = signData.rewards?.getOrNull(1)
            if (secondary != null) {
                binding.secondRewardLayout.visibility = View.VISIBLE
                if (secondary.count > 0) {
                    binding.secondRewardCountText.visibility = View.VISIBLE
                    binding.secondRewardCountText.text = secondary.count.toString()
                    binding.secondRewardCountMark.visibility = View.VISIBLE
                } else {
                    binding.secondRewardCountMark.visibility = View.GONE
                    binding.secondRewardCountText.visibility = View.GONE
                }
                ImageLoader.loadUrlDrawable(binding.secondRewardIcon, secondary.icon)
            } else {
                binding.secondRewardLayout.visibility = View.GONE
            }

            binding.daySignItemLl.clearAnimation()
            // Alpha and the mark are set in both branches so a recycled row never keeps another
            // status's look. Any status other than 3 is drawn at full opacity.
            when (signData.status) {
                3 -> {
                    binding.daySignItemLl.alpha = 0.5f
                    binding.statusMark.visibility = View.VISIBLE
                }
                else -> {
                    binding.statusMark.visibility = View.GONE
                    binding.daySignItemLl.alpha = 1.0f
                    // Status 2 is the only one that pulses, and the animator is started on each
                    // bind with that status.
                    if (signData.status == 2) {
                        startPulseAnimation(binding.daySignItemLl)
                    }
                }
            }
        }

        /**
         * Scales the view on both axes from 95% to 105% over 400 ms and then back, repeating
         * without end, so one full swell and shrink takes 800 ms.
         */
        fun startPulseAnimation(view: View) {
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1.05f).apply {
                duration = 400
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            }

            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.95f, 1.05f).apply {
                duration = 400
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            }

            // play(...).with(...) starts both animators together so the view grows evenly on X and
            // Y.
            AnimatorSet().apply {
                play(scaleX).with(scaleY)
                start()
            }
        }
    }
}
