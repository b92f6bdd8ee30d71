/*
 * Fills one banner row from a MessageConfessionBanner. The row holds an effect image chosen by
 * bannerEffectId, two optional avatars, formatted marquee content and an optional pill button
 * whose click opens the banner url through the transparent webview route. Avatars and the button
 * are set to VISIBLE or GONE on every bind because the container reuses the same two item views.
 * getBannerText exposes the marquee view so the container can start and stop its scrolling.
 */
package com.ixradex.feature.message.conversation.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.conversation.binding.ChatMessageBinding
import app.gift.cache.GiftResManager
import app.image.ImageLoader
import com.cynovo.ixradex.feature.message.base.bean.MessageConfessionBanner
import com.cynovo.ixradex.feature.message.base.view.MarqueeText
import app.chat.ConversationLogger
import util.DensityUtils
import util.ColorParser
import click.setOnClick
import router.Router
import textformat.TextFormatter

class ConversationBannerItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val tag = "ConversationBannerItemView"
    /**
     * Fallback button text color when btnTextColor cannot be parsed.
     */
    private val textColor = Color.parseColor("#521213")
    /**
     * Fallback fill for each unparseable background entry and for an empty or missing list.
     */
    private val backgroundColor = Color.parseColor("#FFE666")

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * attachToParent false because init adds the root itself.
     */
    private val binding: ChatMessageBinding by lazy {
        ChatMessageBinding.inflate(inflater, this, false)
    }

    init {
        addView(binding.root)
    }

    fun bindBanner(banner: MessageConfessionBanner) {
        val mode = banner.bannerEffectId

        // Only a positive effect id loads an image, using the id as a string key. Zero or a
        // negative id leaves avatarImage unchanged.
        if (mode > 0) {
            val imageUrl = GiftResManager.getGiftImageUrl("$mode")
            ConversationLogger.get().e(tag, "imageUrl :: $imageUrl ,bannerEffectId :: $mode")
            ImageLoader.loadUrlDrawable(binding.avatarImage, imageUrl)
        }

        val firstAvatar = banner.firstAvatar
        // A null or empty url hides the icon, so an avatar from the previous banner is not left
        // showing.
        if (!firstAvatar.isNullOrEmpty()) {
            ImageLoader.loadUrlDrawable(binding.leftIcon, firstAvatar)
            binding.leftIcon.visibility = VISIBLE
        } else {
            binding.leftIcon.visibility = GONE
        }

        val secondAvatar = banner.secondAvatar
        if (!secondAvatar.isNullOrEmpty()) {
            ImageLoader.loadUrlDrawable(binding.rightIcon, secondAvatar)
            binding.rightIcon.visibility = VISIBLE
        } else {
            binding.rightIcon.visibility = GONE
        }
        // Content passes through TextFormatter before display.
        binding.marqueeText.text = TextFormatter.format(banner.content)

        val btnText = banner.btnText
        // `and` evaluates both sides. The button shows only when hasButton is true and the text is
        // non-empty.
        if (banner.hasButton and !btnText.isNullOrEmpty()) {
            val btnColor = ColorParser.parseColor(
                banner.btnTextColor, textColor, "confession banner button text color"
            )
            binding.nickname.setTextColor(btnColor)
            // Each entry is parsed on its own, and a null list becomes empty.
            val btnBgColors: List<Int> = banner.btnBgColor?.map {
                ColorParser.parseColor(
                    it, backgroundColor, "confession banner button background color"
                )
            }.orEmpty()
            // Zero or one color is doubled into a flat two-stop fill. Two or more form a
            // left-to-right gradient, so [red, blue] fades from red to blue.
            val gradientDrawable = when (btnBgColors.size) {
                0 -> {
                    GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(backgroundColor, backgroundColor)
                    )
                }

                1 -> {
                    val color = btnBgColors.first()
                    GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(color, color)
                    )
                }

                else -> {
                    GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        btnBgColors.toIntArray()
                    )
                }
            }
            // 18 dp converted to pixels for the current density.
            gradientDrawable.cornerRadius = DensityUtils.dpToPx(18).toFloat()
            binding.nickname.setBackgroundDrawable(gradientDrawable)
            binding.nickname.text = btnText
            binding.nickname.visibility = VISIBLE
            // The click is set on the whole row, not only the button, and opens the url of the
            // banner bound here.
            binding.root.setOnClick {
                val url = banner.url
                Router.build("/webview/transparent")
                    .addParam("page_url", url)
                    .go()
            }
        } else {
            binding.nickname.visibility = GONE
        }
    }

    /**
     * The container selects this view to start scrolling and deselects it when the row slides out.
     */
    fun getBannerText(): MarqueeText {
        return binding.marqueeText
    }
}
