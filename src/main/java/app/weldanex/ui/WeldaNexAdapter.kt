/*
 * Shows WeldaNex gift effects in one of two layouts chosen by mode: a banner with a scrolling text
 * badge in mode 5, otherwise an effect tile with an extra image in mode 2. Each bind plays either
 * a static image or an effect by id, depending on the icon and a remote config switch, and shows a
 * hidden or cover state when the gift or its effect is missing. Row clicks reach onMoreClick
 * through a WeakReference in each holder.
 */
package app.weldanex.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding2.EffectItemBinding
import app.binding2.TextEffectBinding
import app.gift.cache.GiftResManager
import app.text.StringUtils
import com.obrovan.data.member_info.bean.WeldaNexGiftBean
import appconfig.AppConfigHolder
import effect.element.EffectFormat
import java.lang.ref.WeakReference
import viewext.onClick

class WeldaNexAdapter(
    private val mList: List<WeldaNexGiftBean> = ArrayList(),
    private var mode: Int = 0,
    private val limit: Int = 0,
    private val onMoreClick: (() -> Unit)? = null
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // Carousel mode reports limit, or 6 when limit is 0 or less, whatever the list size; e.g.
        // mode 5, limit 0 and two gifts give six rows, four of them cover rows.
        if (isCarouselMode()) return limit.takeIf { it > 0 } ?: 6
        // Other modes cap at a positive limit: limit 3 with five gifts gives 3 rows, limit 0 shows
        // all five.
        if (limit > 0 && mList.size > limit) return limit
        return mList.size
    }

    // Mode 5 uses the banner layout with a scrolling text badge
    private fun isCarouselMode() = mode == 5

    private fun isListMode() = mode == 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull lets carousel positions past the list end bind as empty rows instead of
        // throwing.
        val giftBean = mList.getOrNull(position)
        if (holder is ClassicViewHolder) {
            val effect = giftBean?.effect
            if (giftBean != null && effect != null) {
                holder.binding.root.isVisible = true
                holder.binding.effectView.enqueueWith {
                    val icon = giftBean.icon
                    val disabled = AppConfigHolder.getInstance().setting().modules?.effect?.isWeldaNexEffectDisabled == true
                    // A static image is used when config disables effects, the gift has an icon,
                    // or the mode is not list mode; only list mode with a blank icon and effects
                    // enabled plays by id.
                    if (disabled || !StringUtils.isBlankOrNull(icon) || !isListMode()) {
                        // A blank icon falls back to the gift image URL built from the effect id.
                        urls = listOf(if (StringUtils.isBlankOrNull(icon)) GiftResManager.getGiftImageUrl("${effect.id}") else icon)
                        format = EffectFormat.IMAGE
                    } else {
                        effectId = "${effect.id}"
                        // This branch is reached only in list mode, so the tag is always the svga
                        // name for the effect id.
                        tag = if (isListMode()) "avatar_gift_id_${effect.id}.svga" else null
                    }
                    timestamp = System.currentTimeMillis().toString()
                }
            } else {
                holder.binding.effectView.cancelAll()
                // isInvisible keeps the tile's space, where the banner's missing-gift case uses
                // isGone.
                holder.binding.root.isInvisible = true
            }

            holder.binding.root.onClick {
                // If the referenced lambda has been collected, the click does nothing.
                holder.moreRef.get()?.invoke()
            }
        } else if (holder is BannerViewHolder) {
            val effect = giftBean?.effect
            if (giftBean != null && effect != null) {
                holder.binding.imageCover.isGone = true
                holder.binding.textBadge.isVisible = true
                holder.binding.effectBadge.enqueueWith {
                    val icon = giftBean.icon
                    val disabled = AppConfigHolder.getInstance().setting().modules?.effect?.isWeldaNexEffectDisabled == true
                    // The banner has no list-mode condition: it plays by id whenever effects are
                    // enabled and the icon is blank.
                    if (disabled || !StringUtils.isBlankOrNull(icon)) {
                        urls = listOf(if (StringUtils.isBlankOrNull(icon)) GiftResManager.getGiftImageUrl("${effect.id}") else icon)
                        format = EffectFormat.IMAGE
                    } else {
                        effectId = "${effect.id}"
                    }
                    timestamp = System.currentTimeMillis().toString()
                }
                holder.binding.textBadge.apply {
                    text = effect.optString("content")
                    // A repeat limit of -1 scrolls the marquee without end, and TextView runs a
                    // marquee only while selected, hence isSelected.
                    marqueeRepeatLimit = -1
                    isSelected = true
                }
            } else {
                holder.binding.effectBadge.cancelAll()
                holder.binding.textBadge.isGone = true
                holder.binding.imageCover.isVisible = true
            }

            holder.binding.root.onClick {
                holder.moreRef.get()?.invoke()
            }
        }
    }

    /**
     * The holder type follows mode, not viewType, so every row of one adapter uses the same
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (isCarouselMode()) {
            val binding = TextEffectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BannerViewHolder(binding, WeakReference(onMoreClick))
        }
        val binding = EffectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).also {
            it.imageView.isVisible = isListMode()
        }
        return ClassicViewHolder(binding, WeakReference(onMoreClick))
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Cancelling here stops effects of rows leaving the window.
        if (holder is ClassicViewHolder) {
            holder.binding.effectView.cancelAll()
        } else if (holder is BannerViewHolder) {
            holder.binding.effectBadge.cancelAll()
        }
    }

    inner class ClassicViewHolder(val binding: EffectItemBinding, val moreRef: WeakReference<(() -> Unit)?>) : RecyclerView.ViewHolder(binding.root)

    inner class BannerViewHolder(val binding: TextEffectBinding, val moreRef: WeakReference<(() -> Unit)?>) : RecyclerView.ViewHolder(binding.root)
}
