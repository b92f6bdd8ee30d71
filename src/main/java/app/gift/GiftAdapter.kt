/*
 * Shows gifts as RecyclerView cells and sends taps and long presses to a GiftItemListener.
 * updateGifts diffs the old and new lists by gift id, swaps the list, then dispatches the changes.
 * onCreateViewHolder styles each cell once from darkMode. onBindViewHolder either fills a cell
 * from its Gift or blanks it. A filled cell shows a static icon or an animated effect, tag image
 * and text, a lock for greyed gifts, and the price; a repeat-click view starts hidden and is
 * handed to the click listener.
 */
package app.gift

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.BindingUtil
import appconfig.AppConfigHolder
import density.dp
import app.image.ImageCallback
import app.image.ImageLoader
import app.res.ids2.ColorIds
import app.res.DrawableIds
import app.resources.LayoutIds
import app.text.StringUtils
import com.obrovan.gift_panel.quadelio.repo.bean.Gift
import com.obrovan.gift_panel.quadelio.ui.view.RepeatClickView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import gift.databinding.EffectPanelBinding

/**
 * 礼物选择Adapter, 包含对应的点击事件
 * */
class GiftAdapter(
    private val context: Context,
    giftList: List<Gift>?,
    private val sceneName: String
) :
    RecyclerView.Adapter<GiftViewHolder>(), GiftListUpdater {
    companion object {

        val TAG: String = GiftAdapter::class.java.simpleName
    }

    /**
     * A null list passed to the constructor becomes an empty list. updateGifts replaces this list
     * as a whole and never edits it in place.
     */
    private var gifts: List<Gift> = giftList ?: emptyList()

    var listener: GiftItemListener? = null

    /**
     * Read once per holder in onCreateViewHolder and again on every tag-text bind, so holders
     * created before a change keep their old background.
     */
    var darkMode: Boolean = false

    override fun updateGifts(gifts: List<Gift>) {
        val difCb = GiftDiffCallback(
            oldList = this.gifts,
            newList = gifts
        )
        // detectMoves is false, so a reordered gift is dispatched as a remove plus an insert
        // rather than a move.
        val diff = DiffUtil.calculateDiff(difCb, false)
        // The diff has already read the old list; the swap comes before dispatch so the rebinds it
        // triggers read the new gifts.
        this.gifts = gifts
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    /**
     * Returns -1 when no gift has that id.
     */
    fun indexOfGift(giftId: Int): Int {
        return gifts.indexOfFirst { it.id == giftId }
    }

    private fun bindGift(holder: GiftViewHolder, position: Int) {
        if (gifts.isEmpty()) {
            return
        }

        val gift = gifts[position]
        holder.giftLayout.setOnLongClickListener {
            listener!!.onGiftLongClicked(gift, position)
            true
        }

        // True only for category "AvatarFrame"; only these gifts can show an animation in place of
        // the icon.
        val isGift =
            gift.category == "AvatarFrame"
        // If the effect config is missing, the run block below shows the static icon, the same as
        // when the flag is off.
        AppConfigHolder.AppInfo.get().getConfig().modules?.effect?.also { effect ->
            if (effect.isQuadeLioWreathEffectEnabled && isGift) {
                holder.giftImage.setVisibility(View.GONE)
                holder.effectPlayer.setVisibility(View.VISIBLE)
                // Stops any effect left playing by an earlier binding of this recycled holder. The
                // asset name comes from the id, so gift 12 plays avatar_gift_id_12.svga.
                holder.effectPlayer.cancelAll()
                holder.effectPlayer.playEffect({
                    id = gift.id.toString()
                    name = "avatar_gift_id_${gift.id}.svga"
                })
            } else {
                holder.effectPlayer.setVisibility(View.GONE)
                holder.effectPlayer.cancelAll()
                holder.giftImage.setVisibility(View.VISIBLE)
                ImageLoader.loadUrlDrawable(holder.giftImage, gift.icon)
            }
        } ?: run {
            holder.effectPlayer.setVisibility(View.GONE)
            holder.effectPlayer.cancelAll()
            holder.giftImage.setVisibility(View.VISIBLE)
            ImageLoader.loadUrlDrawable(holder.giftImage, gift.icon)
        }
        // Reassigned on every bind, so a repeat tap re-fires the click listener below with this
        // position's gift.
        holder.repeatClickView.listener =
            object : RepeatClickView.RepeatClickListener {
                override fun onReset() {
                    holder.repeatClickView.setVisibility(View.GONE)
                }

                override fun onClick() {
                    holder.giftLayout.performClick()
                }
            }
        // Hidden on each bind; the click listener receives the view and can show it.
        holder.repeatClickView.setVisibility(View.GONE)

        holder.giftLayout.setOnClickListener {
            listener?.onGiftClicked(gift, position, holder.repeatClickView)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        val urls = gift.urls
        if (TextUtils.isEmpty(urls?.bottom)) {
            // Clears any image left by an earlier binding before hiding the view.
            holder.bottomTagImage.setImageResource(0)
            holder.bottomTagImage.setVisibility(View.GONE)
        } else {
            holder.bottomTagImage.setVisibility(View.VISIBLE)
            ImageLoader.loadUrlDrawable(holder.bottomTagImage, urls?.bottom)
        }

        // 礼物置灰逻辑，背景设为50%，中间添加锁
        holder.lockImage.setVisibility(if (gift.is_gray == 1) View.VISIBLE else View.GONE)
        holder.binding.relativeRoot.setAlpha(if (gift.is_gray == 1) 0.5f else 1.0f)

        // 自定义角标, 高度固定为10dp, 宽度按图片比例缩放
        if (!StringUtils.isBlankOrNull(gift.tag_icon)) {
            // Only the width is set from the loaded bitmap. For example, a 90x45 bitmap with
            // dp(10) at 30px gives ratio 1.5 and width 60.
            ImageLoader.loadBitmapUrl(
                context,
                gift.tag_icon,
                callback = object : ImageCallback {
                    override fun onResult(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            val bitmapWidth = bitmap.getWidth()
                            val bitmapHeight = bitmap.getHeight()
                            val targetHeight = dp(10).toFloat()
                            val ratio = bitmapHeight / (targetHeight * 1.0f)
                            val targetWidth = bitmapWidth / ratio
                            val layoutParams =
                                holder.binding.imageThird.getLayoutParams()
                            layoutParams.width = targetWidth.toInt()
                            holder.binding.imageThird.setLayoutParams(layoutParams)
                            holder.binding.imageThird.setImageBitmap(bitmap)
                        }
                    }
                })
            holder.binding.imageThird.setVisibility(View.VISIBLE)
        } else {
            holder.binding.imageThird.setVisibility(View.GONE)
        }

        val tag = gift.tag
        if (TextUtils.isEmpty(tag?.desc)) {
            holder.bottomTagText.setVisibility(View.GONE)
        } else {
            // Dark styling is applied only in dark mode; otherwise the view keeps its own style.
            if (darkMode) {
                holder.bottomTagText.setNormalBackgroundColor(Color.parseColor("#4d000000"))
                holder.bottomTagText.setTextColor(Color.WHITE)
            }
            holder.bottomTagText.setText(tag?.desc)
            holder.bottomTagText.setVisibility(View.VISIBLE)
        }

        holder.descView.setText(gift.name)
        holder.numberView.setText(gift.price.toString())
        holder.priceLayout.setVisibility(View.VISIBLE)
    }

    /**
     * Positions past the end and gifts with a negative id become blank cells with no listeners.
     */
    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        if (position >= gifts.size || gifts[position].id < 0) {
            resetHolder(holder)
            return
        }
        bindGift(holder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): GiftViewHolder {
        val binding = BindingUtil.inflate(
            LayoutInflater.from(this.context),
            LayoutIds.giftItem,
            viewGroup,
            false
        ) as EffectPanelBinding
        val holder = GiftViewHolder(binding)
        if (darkMode) {
            // Dark styling is fixed here at creation; bindGift does not restyle the name color or
            // background.
            holder.descView.setTextColor(viewGroup.context.getResources().getColor(ColorIds.giftNameDark))
            holder.giftLayout.setBackgroundResource(DrawableIds.giftItemBgDark)
        } else {
            holder.giftLayout.setBackgroundResource(DrawableIds.giftItemBg)
        }

        return holder
    }

    fun setListener2(listener: GiftItemListener?) {
        this.listener = listener
    }

    /**
     * Blanks the text and icon, stops effects and removes click listeners, so a blank cell ignores
     * taps. The repeat view is INVISIBLE here, which keeps its space, unlike GONE in bindGift.
     */
    private fun resetHolder(holder: GiftViewHolder) {
        holder.descView.setText("")
        holder.giftImage.setImageDrawable(null)
        holder.giftImage.setVisibility(View.VISIBLE)
        holder.effectPlayer.setVisibility(View.GONE)
        holder.effectPlayer.cancelAll()
        holder.numberView.setText("")
        holder.repeatClickView.setVisibility(View.INVISIBLE)
        holder.giftLayout.setOnClickListener(null)
        holder.repeatClickView.setOnClickListener(null)
        holder.giftLayout.setOnClickListener(null)
        holder.giftLayout.setOnLongClickListener(null)
        holder.bottomTagText.setVisibility(View.GONE)
        holder.priceLayout.setVisibility(View.GONE)
    }
}
