/*
 * Shows one card of a paged product list and picks its product by the index stored in the fragment
 * arguments. newInstance stores the index and onCreateView inflates the view once. That first call
 * reads the index, wires the clicks and starts collecting popupState from a view model shared
 * across the activity. Each Success emission goes to handleSvipListUi, which fills the views,
 * starts the effect player, builds the countdown text and places the deduct panel after layout.
 * The flag mClickedCloseDeduct is shared by the badge click and handleSvipListUi, so a panel the
 * user dismissed stays hidden on later emissions. The effect player is started in onStart when
 * idle and released in onStop.
 */
package com.pelvinix.ixradex.products.purchase.vip

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.ReplacementSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.gift.cache.GiftResManager
import app.image.ImageLoader
import app.res.DrawableIds
import app.svip.CenteredImageSpan
import app.svip.SvipViewModel
import app.text.StringUtils
import app.ui.binding5.VideoEffectItemBinding
import appconfig.AppConfigHolder
import androidx.core.content.res.ResourcesCompat as WindowDrawableCompat
import effect.element.EffectFormat
import util.ColorParser
import click.setOnClick
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import purchase.PurchaseFeature
import recharge.SvipProduct
import recharge.SvipState
import util.DensityUtils
import utils.LifecycleUtils
import textformat.TextFormatter

class SvipCardFragment : Fragment() {

    private val TAG = SvipCardFragment::class.java.simpleName
    /**
     * Set once in onCreateView and never reset in this class, so a recreated view reuses the same
     * binding, and mBinding throws if read before the first inflate.
     */
    private var _binding: VideoEffectItemBinding? = null
    private val mBinding get() = _binding!!
    /**
     * The card's index into the product list, read from the arguments and 0 when they are absent.
     */
    private var mPosition = 0
    /**
     * Copied from the product's quota in handleSvipListUi; until a product arrives it stays 0, so
     * an early onStart asks the player for effect "0".
     */
    private var mEffectId = 0
    /**
     * Set by the host and called with this card's index when the recharge button is tapped.
     */
    var clickListener: ((position: Int) -> Unit)? = null

    /**
     * Scoped to the activity, so every card in that activity observes the same state and selects
     * its own entry by mPosition.
     */
    private val mViewModel: SvipViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating, reading arguments and starting the collector happen only for the first view,
        // so later calls return the same root without starting a second collector.
        if (_binding == null) {
            _binding = VideoEffectItemBinding.inflate(inflater, container, false)
            initData()
            initView()
        }
        return _binding?.root
    }

    private fun initData() {
        mPosition = arguments?.getInt(BUNDLE_KEY_CARD_INDEX, 0) ?: 0
        PurchaseFeature.getLogger().i(TAG, "svip_center -> initData :: mPosition = $mPosition")
    }

    private fun initView() {
        initListener()
        initViewModel()
    }

    /**
     * Set by the badge click and read in handleSvipListUi, so later emissions do not show the
     * deduct panel again once it has been closed.
     */
    private val mClickedCloseDeduct = AtomicBoolean()

    private fun initListener() = with(mBinding) {
        itemSvipRechargeBtn.setOnClick {
            clickListener?.invoke(mPosition)
        }
        itemSvipDescTv.setOnClick {
            SvipProgressDescriptionDialog.show(childFragmentManager)
        }

        badgeImage.setOnClickListener {
            // INVISIBLE rather than GONE keeps the space of both views, so the surrounding layout
            // does not shift.
            itemSvipDeductLayout.visibility = View.INVISIBLE
            badgeImage.visibility = View.INVISIBLE
            mClickedCloseDeduct.set(true)
        }
    }

    private fun initViewModel() {
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.popupState.collect { result ->
                    when (result) {
                        is SvipState.Success -> launch(Dispatchers.Main) {
                            val size = result.svipList.size
                            // Bounds check, e.g. with a list of 3 and mPosition 3 nothing is
                            // drawn.
                            if (mPosition in 0..<size) {
                                val svipProduct = result.svipList[mPosition]
                                handleSvipListUi(svipProduct)
                            }
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    private fun playEffect(): Unit = mBinding.effectPlayer.playEffect {
        // The comparison with true makes a missing config or module count as not disabled, so the
        // id is then passed to the player to resolve as its own effect.
        val deviceEffect =
            AppConfigHolder.AppInfo.getInstance().getConfig().modules?.effect?.isDynamicSvipDisabled() == true
        if (deviceEffect) {
            // When disabled, a still image is shown instead, built from the gift image URL for the
            // same id.
            urls = listOf(GiftResManager.getGiftImageUrl("$mEffectId"))
            format = EffectFormat.IMAGE
        } else {
            effectId = "$mEffectId"
        }
    }

    /**
     * Returns quietly if the view is gone, and hides the text when both parts are null or empty.
     */
    private fun countDownText(label: String? = null, extra: String? = null) { with(_binding ?: return) {
        if (label.isNullOrEmpty() && extra.isNullOrEmpty()) {
            itemVipCountDownText.visibility = View.GONE
            return
        }

        itemVipCountDownText.visibility = View.VISIBLE
        // With no context the view stays visible but keeps its previous text.
        val context = context ?: return
        val builder = SpannableStringBuilder()

        val drawable =
            WindowDrawableCompat.getDrawable(resources, DrawableIds.countDownIcon, context.theme)
        if (drawable != null) {
            val dimension = DensityUtils.dpToPx(14)
            drawable.setBounds(0, 0, dimension, dimension)
            val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_CENTER)
            // The single space is a placeholder that the 14dp ImageSpan draws over as the icon.
            builder.append(" ")
            builder.setSpan(imageSpan, builder.length - 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        builder.append(" ")

        // Marks where the label starts so RoundedBackgroundSpan covers exactly the label, e.g.
        // icon space and separator give 2, and a label of "VIP" is spanned 2..5.
        val last = builder.length
        if (!label.isNullOrEmpty()) {
            builder.append(label)
            builder.setSpan(RoundedBackgroundSpan(label), last, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (extra.isNullOrEmpty().not()) {
            builder.append(" ")
            builder.append(TextFormatter.format(extra))
        }

        itemVipCountDownText.text = builder
    } }

    /**
     * The product fields map onto the views as follows. quota becomes the effect id, title is the
     * cover URL and priceText the play icon URL. icon fills the count text, label and extra the
     * countdown, and price the description. sortOrder sets the progress, color its tint, status
     * the deduct panel, and progress the panel's offset. The function suspends only for the bitmap
     * load.
     */
    internal suspend fun handleSvipListUi(svipProduct: SvipProduct): Unit = with(mBinding) {
        PurchaseFeature.getLogger().v(
            TAG,
            "svip_center -> handleSvipListUi :: mPosition = $mPosition, logoUrl = ${svipProduct.priceText}"
        )
        mEffectId = svipProduct.quota
        playEffect()

        itemSvipStatusTv.apply {
            // Only products with days equal to 1 show the status view, with a background loaded
            // synchronously on the IO dispatcher from the subtitle URL.
            if (svipProduct.days == 1) {
                val bitmap: Bitmap? = withContext(Dispatchers.IO) {
                    ImageLoader.loadBitmapUrlSync(this@SvipCardFragment.context, svipProduct.subtitle)
                }

                // After the switch back from IO the fragment may be stopped or detached, so the
                // background is applied only while it is still active and added.
                if (LifecycleUtils.isActive(this@SvipCardFragment) && isAdded) {
                    bitmap?.let { setBackgroundDrawable(BitmapDrawable(this@SvipCardFragment.resources, bitmap)) }
                }

                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }

            (layoutParams as ConstraintLayout.LayoutParams).apply {
                // Width follows the current text length: "Active" (6 chars) gives 60dp, and
                // anything over 8 chars gives 86dp. Reassigning layoutParams makes the view lay
                // out again.
                val width = if (text.length <= 8) 60 else 86
                this.width = DensityUtils.dpToPx(width)
                layoutParams = this
            }
        }

        ImageLoader.loadUrl(coverImage, svipProduct.title)
        ImageLoader.loadUrl(playIcon, svipProduct.priceText)
        countText.text = TextFormatter.format(svipProduct.icon) ?: ""
        countDownText(svipProduct.label, svipProduct.extra)

        itemSvipDescTv.apply {
            // A selected card with a price shows the price followed by an icon. A price containing
            // "<font" is parsed by TextFormatter, and any other price is appended as is.
            text = if (svipProduct.isSelected && !StringUtils.isEmpty(svipProduct.price)) {
                val stringBuilder = SpannableStringBuilder()
                if (svipProduct.price!!.contains("<font")) {
                    val spannable = TextFormatter.format(svipProduct.price.toString())
                    stringBuilder.append(spannable ?: "")
                } else {
                    stringBuilder.append(svipProduct.price)
                }
                // The last two of these four spaces are replaced by the 12dp icon through the span
                // below.
                stringBuilder.append("    ")
                val drawable =
                    WindowDrawableCompat.getDrawable(
                        this@SvipCardFragment.resources,
                        DrawableIds.descIcon,
                        this@SvipCardFragment.context?.theme
                    )
                if (drawable != null) {
                    drawable.setBounds(0, 0, DensityUtils.dpToPx(12), DensityUtils.dpToPx(12))
                    stringBuilder.setSpan(
                        CenteredImageSpan(drawable),
                        stringBuilder.length - 2,
                        stringBuilder.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                stringBuilder
            } else {
                TextFormatter.format(svipProduct.price) ?: ""
            }
            // Only the selected card is clickable, so the description dialog opens from that card
            // alone.
            isClickable = svipProduct.isSelected
        }

        progressBar.apply {
            progress = svipProduct.sortOrder
            val sliderColorString =
                if (ColorParser.isValidColor(svipProduct.color)) svipProduct.color else "#D5E8F1"
            val progressDrawable = progressBar.progressDrawable
            // The tint is applied only when the drawable is a LayerDrawable. SRC_IN on the
            // progress layer keeps that layer's shape and recolors it.
            if (progressDrawable is LayerDrawable) {
                progressDrawable.findDrawableByLayerId(android.R.id.progress).colorFilter =
                    PorterDuffColorFilter(Color.parseColor(sliderColorString), PorterDuff.Mode.SRC_IN)
            }
            visibility = if (svipProduct.isSelected) View.VISIBLE else View.GONE
        }

        // The panel shows only for a selected card with a non-empty status that the user has not
        // closed.
        if (svipProduct.isSelected && !StringUtils.isEmpty(svipProduct.status) && !mClickedCloseDeduct.get()) {
            titleText.text = svipProduct.status ?: ""
            subtitleText.text = svipProduct.statusText ?: ""
            badgeImage.visibility = View.VISIBLE
            itemSvipDeductLayout.visibility = View.VISIBLE
        } else {
            badgeImage.visibility = View.INVISIBLE
            itemSvipDeductLayout.visibility = View.INVISIBLE
        }

        // 延迟获取进度条的真正宽度
        progressBar.post {
            // Runs after layout so the bar's measured width is known, and only while the panel is
            // shown.
            if (itemSvipDeductLayout.visibility == View.VISIBLE) {
                val barWidth = progressBar.width
                PurchaseFeature.getLogger().v(TAG, "svip_center -> handleSvipListUi :: barWidth = $barWidth")
                // A width of 0 means no layout has happened yet, and progress above 1 is skipped,
                // so the margin is left unchanged in both cases.
                if (barWidth > 0 && svipProduct.progress <= 1f) {
                    // Example at 2px per dp: bar 600px and progress 0.5 give 300, plus 40 gives
                    // 340. The arrow width is 256 × 0.1796875 = 46, so the margin is 294.
                    val deductProgressWidth = (barWidth * svipProduct.progress).toInt()
                    val deductProgressLeft = deductProgressWidth + DensityUtils.dpToPx(20)

                    // 0.1796875 = 23 / 128
                    val deductArrowWidth = (DensityUtils.dpToPx(128) * 0.1796875f).toInt()
                    val deductMarginLeft = deductProgressLeft - deductArrowWidth
                    PurchaseFeature.getLogger().v(
                        TAG,
                        "svip_center -> handleSvipListUi :: deductProgressWidth = $deductProgressWidth, deductProgressLeft = $deductProgressLeft, deductArrowWidth = $deductArrowWidth, deductMarginLeft = $deductMarginLeft"
                    )

                    itemSvipDeductLayout.apply {
                        // A negative margin, e.g. progress 0 with 40 + 0 − 46, is clamped to 0.
                        val leftMargin = if (deductMarginLeft < 0) 0 else deductMarginLeft
                        val layoutParams = itemSvipDeductLayout.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.marginStart = leftMargin
                        itemSvipDeductLayout.layoutParams = layoutParams
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStop releases the player, so returning to the foreground restarts the effect unless it
        // is already playing.
        if (mBinding.effectPlayer.isPlaying.not()) {
            playEffect()
        }
    }

    override fun onStop() {
        super.onStop()
        mBinding.effectPlayer.release()
    }

    companion object {
        private const val BUNDLE_KEY_CARD_INDEX = "svip_card_index"

        /**
         * Stores the card index that initData later reads back under the same key.
         */
        fun newInstance(index: Int) = SvipCardFragment().apply {
            arguments = Bundle().apply {
                putInt(BUNDLE_KEY_CARD_INDEX, index)
            }
        }
    }

    /**
     * Replaces the spanned characters with its own constructor text, drawn bold in a fixed color
     * over a white rounded rectangle.
     */
    inner class RoundedBackgroundSpan(private val text: String) : ReplacementSpan() {
        private val horizontalPadding = DensityUtils.dpToPx(4).toFloat()
        private val cornerRadius = DensityUtils.dpToPx(4).toFloat()
        private val backgroundColor = Color.WHITE
        private val textColor = Color.parseColor("#FF7D10")

        private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = backgroundColor
        }

        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            isFakeBoldText = true
        }

        override fun getSize(
            paint: Paint, text: CharSequence?, start: Int, end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            // Takes the size from the host paint so the label matches the surrounding text. The
            // reported width is the text width plus both paddings, e.g. 40px + 2 × 8px = 56. fm is
            // left untouched, so line height does not change.
            textPaint.textSize = paint.textSize
            val textWidth = textPaint.measureText(this.text)
            return (textWidth + horizontalPadding * 2).toInt()
        }

        override fun draw(
            canvas: Canvas, text: CharSequence?, start: Int, end: Int,
            x: Float, top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            textPaint.textSize = paint.textSize

            val textWidth = textPaint.measureText(this.text)

            // The background spans the whole line height from top to bottom.
            val bgRect = RectF(
                x,
                top.toFloat(),
                x + textWidth + horizontalPadding * 2,
                bottom.toFloat()
            )
            canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, backgroundPaint)

            val textX = x + horizontalPadding
            // Centers the glyph box within the line, with ascent negative. Example: top 0, bottom
            // 40, ascent −28 and descent 8 give (40 − 36) / 2 + 28 = 30 as the baseline.
            val textY =
                top + (bottom - top - (textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent)) / 2 - textPaint.fontMetrics.ascent
            canvas.drawText(this.text, textX, textY, textPaint)
        }
    }
}

// The card's views under the names the card reads them by.
private val VideoEffectItemBinding.itemSvipRechargeBtn get() = actionButton
private val VideoEffectItemBinding.itemSvipDescTv get() = description
private val VideoEffectItemBinding.badgeImage get() = badge
private val VideoEffectItemBinding.itemSvipDeductLayout get() = content
private val VideoEffectItemBinding.itemVipCountDownText get() = label
private val VideoEffectItemBinding.effectPlayer get() = player
private val VideoEffectItemBinding.itemSvipStatusTv get() = hint
private val VideoEffectItemBinding.coverImage get() = cover
private val VideoEffectItemBinding.playIcon get() = icon
private val VideoEffectItemBinding.countText get() = name
private val VideoEffectItemBinding.progressBar get() = progress
private val VideoEffectItemBinding.titleText get() = title
private val VideoEffectItemBinding.subtitleText get() = subtitle
