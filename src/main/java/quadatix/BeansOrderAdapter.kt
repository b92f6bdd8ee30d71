/*
 * Shows weekly reward progress rows in a RecyclerView, each bound onto a BannerBinding layout
 * whose views are reached through the private aliases below. setItems replaces the whole list and
 * redraws every row. Each bind fills three texts, loads the icon or a placeholder, and colors and
 * sizes the progress dot by whether the entry is full or is the current point.
 */
package quadatix

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.quadatix.WeekRewardProgressUi
import app.image.ImageLoader
import app.res.DrawableIds
import app.text.StringUtils
import app.ui.binding5.BannerBinding
import util.DensityUtils

/**
 * @Description：金豆订单适配器
 **/
class BeansOrderAdapter(private val items: MutableList<WeekRewardProgressUi> = mutableListOf()) :
    RecyclerView.Adapter<BeansOrderAdapter.BeansOrderViewHolder>() {

    /**
     * Null or empty input leaves no rows; the adapter's own list is cleared and refilled, then
     * every row is rebound at once.
     */
    fun setItems(data: List<WeekRewardProgressUi>?) {
        items.clear()
        if (!data.isNullOrEmpty()) {
            items.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BeansOrderViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeansOrderViewHolder {
        val binding = BannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BeansOrderViewHolder(binding)
    }

    inner class BeansOrderViewHolder(private val binding: BannerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: WeekRewardProgressUi) {
            binding.priceText.text = data.ratioStr ?: ""
            if (!StringUtils.isBlankOrNull(data.icon)) {
                ImageLoader.loadUrlDrawableWithDefaults(binding.coverImage, data.icon)
            } else {
                binding.coverImage.setImageResource(DrawableIds.placeholderIcon)
            }

            binding.subtitleText.text = data.moneyStr ?: ""

            // Green marks entries that are full or at the current point; all others are grey.
            val colorStr = if (data.isFull || data.currentPoint) {
                "#00BF7F"
            } else {
                "#EDEDED"
            }
            binding.beansSellRewardPoint.setNormalBackgroundColor(Color.parseColor(colorStr))

            // The current point's dot is 10dp across and others are 8dp; the cast requires the
            // dot's parent to be a FrameLayout.
            val dotSize = DensityUtils.dpToPx(if (data.currentPoint) 10 else 8)
            binding.beansSellRewardPoint.layoutParams = (binding.beansSellRewardPoint.layoutParams as FrameLayout.LayoutParams).apply {
                this.width = dotSize
                this.height = dotSize
            }

            binding.titleText.text = data.amountStr ?: ""
        }
    }
}

// The banner's views under the names the reward row reads them by.
private val BannerBinding.priceText get() = label
private val BannerBinding.coverImage get() = icon
private val BannerBinding.subtitleText get() = subtitle
private val BannerBinding.beansSellRewardPoint get() = actionButton
private val BannerBinding.titleText get() = title
