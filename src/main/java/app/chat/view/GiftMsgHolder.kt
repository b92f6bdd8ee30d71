/*
 * Shows one gift chat message in a RecyclerView row. It loads the gift icon and builds a styled
 * text: image medals first, then either a localized gift sentence or the message's own content. In
 * the gift sentence the sender, receiver and gift part are coloured. It then binds the avatar and
 * click handling, and finally the row background. The content layout's view tag records which
 * background was last applied, so a recycled row redoes padding, margins and drawable only when
 * the background key changes. Nickname clicks and row clicks go to the same TextCallback, passing
 * the nickname or the message id.
 */
package app.chat.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.medal.HexColorChecker
import app.storage.AppContextHolder
import textformat.TextFormatter
import app.i18n.ResourceHelper
import app.image.ImageLoader
import app.resources.ReportItem
import app.resources.ResourceIds
import router.Router
import image.loadUrlDrawableWithDefaults
import app.text.StringUtils
import app.ui.TextCallback
import app.ui.binding.AvatarEffectImageBinding
import util.DensityUtils
import com.obrovan.core.liveroom.repo.bean.GiftChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean
import livebase.logger

/**
 * 显示礼物信息
 */
class GiftMsgHolder(
    private val mItem: AvatarEffectImageBinding,
    private val bgColor: String?,
    private val nicknameColor: String?,
    private val mSensorTag: String
) :
    RecyclerView.ViewHolder(mItem.root) {

    /**
     * Fixed ARGB colour, parsed once per holder, used for the span that runs from the gift name to
     * the end of the sentence.
     */
    private val giftColor by lazy {
        Color.parseColor("#FFFFE600")
    }

    /**
     * Uses the constructor colour when HexColorChecker accepts it, else the fixed fallback. Lazy
     * because the source string never changes for this holder.
     */
    private val nicknameColorInt: Int by lazy {
        val colorString = if (HexColorChecker.isHexColor(nicknameColor)) {
            nicknameColor
        } else {
            "#8E8594"
        }
        Color.parseColor(colorString)
    }

    /**
     * Order matters: medals are added to the builder before the message text, so the text always
     * follows them.
     */
    fun bind(msg: GiftChatRoomMsg, listener: TextCallback?) {
        ImageLoader.loadUrlDrawableWithDefaults(
            mItem.badgeImage,
            msg.gift?.icon_url,
            ResourceIds.DEFAULT_GIFT_ICON,
            false
        )
        // Sender keeps at most 5 characters and receiver at most 4, e.g. "Alexander" becomes
        // "Alexa". The colour spans below use these truncated lengths.
        val senderName = ((msg.member?.nickname ?: "")).let {
            if (it.length > 5) it.substring(0, 5) else it
        }
        val receiverName = ((msg.target?.nickname ?: "")).let {
            if (it.length > 4) it.substring(0, 4) else it
        }
        val spannable = SpannableStringBuilder()
        var index = 0
        // The first medal gets no leading separator and later ones get " ". The span start is the
        // current builder length plus the separator, and the end adds the medal content length.
        // For example, an empty builder with content "VIP" gives 0..3.
        msg.imageMedals?.forEach { medal ->
            val spaceString = if (index == 0) "" else " "
            val spanIndex = spannable.length + spaceString.length
            appendMedal(
                medal,
                spannable,
                spaceString,
                spanIndex,
                spanIndex + (medal.content ?: "").length
            )
            index++
        }
        // One space separates the medals from the text, added only when there is at least one
        // medal.
        if (!msg.imageMedals.isNullOrEmpty()) {
            spannable.append(" ")
        }
        logger.i(TAG, "gift_msg -> setGiftMsg :: content = ${msg.content}")
        // Blank or null content means the sentence is built from the format resource using the
        // names, the gift name (or "") and the count (or 0).
        if (StringUtils.isBlankOrNull(msg.content)) {
            val giftTip = ResourceHelper.getFormattedStringForContext(
                AppContextHolder.getContext(),
                ReportItem.GIFT_MSG_FORMAT,
                senderName,
                receiverName,
                msg.gift?.name ?: "",
                msg.gift?.count ?: 0
            )
            // The sender span assumes the sender name starts the formatted sentence. The receiver
            // span is placed at the first occurrence of the receiver name. The gift span runs from
            // the first occurrence of the gift name to the end, so text after the name shares the
            // gift colour.
            SpannableString(giftTip).apply {
                setSpan(
                    ForegroundColorSpan(nicknameColorInt),
                    0,
                    senderName.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                val start = giftTip.indexOf(receiverName)
                val end = start + receiverName.length
                setSpan(
                    ForegroundColorSpan(nicknameColorInt),
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(giftColor),
                    giftTip.indexOf(msg.gift?.name ?: ""),
                    giftTip.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }.also { spannable.append(it) }
        } else {
            // Content containing "<font" is passed through TextFormatter, and a null result
            // appends nothing. Other content is appended as plain text.
            if ((msg.content ?: "").contains("<font")) {
                spannable.append(TextFormatter.format(msg.content + "") ?: "")
            } else {
                spannable.append(msg.content)
            }
        }

        mItem.liveMessageContent.text = spannable

        // 头像
        val avatarImageView = mItem.liveMessageAvatar
        val iconImageView = mItem.liveMessageEpvAvatar
        MsgViewHelper.bindMessageView(
            msg,
            avatarImageView,
            iconImageView,
            NicknameClickCallback(listener)
        )

        // A click on the row reports the message id, and nothing happens when the id is null.
        mItem.root.rootView.setOnClickListener {
            msg.id?.let { id -> listener?.onText(id) }
        }

        applyBackground(msg)
    }

    private fun applyBackground(msg: GiftChatRoomMsg) {
        val contentLayout = mItem.contentLayout
        logger.v(TAG, "room_bg -> setMsgBgTheme :: tag = ${contentLayout.getTag()}")
        // Without an image URL, a valid hex colour tints the current background with DARKEN, and
        // the tag holds that colour string. Otherwise the default drawable is used with the
        // "setBgDrawable" tag.
        if (msg.bgImgUrl.isNullOrEmpty()) {
            if (HexColorChecker.isHexColor(bgColor)) {
                if (contentLayout.tag != bgColor) {
                    contentLayout.setPadding(0, 0, 0, DensityUtils.dp2px(10))
                    setContentMargins(
                        DensityUtils.dp2px(9), DensityUtils.dp2px(10),
                        DensityUtils.dp2px(5), 0
                    )
                    contentLayout.background.colorFilter = PorterDuffColorFilter(
                        Color.parseColor(bgColor),
                        PorterDuff.Mode.DARKEN
                    )
                    contentLayout.tag = bgColor
                }
            } else {
                if (contentLayout.tag != "setBgDrawable") {
                    contentLayout.setPadding(0, 0, 0, DensityUtils.dp2px(10))
                    setContentMargins(
                        DensityUtils.dp2px(9), DensityUtils.dp2px(10),
                        DensityUtils.dp2px(5), 0
                    )
                    contentLayout.setBackgroundResource(ResourceIds.DEFAULT_BG_DRAWABLE)
                    contentLayout.tag = "setBgDrawable"
                }
            }
        } else {
            // The image background uses 5dp bottom padding and a 5dp top margin instead of 10dp.
            if (contentLayout.tag != msg.bgImgUrl) {
                contentLayout.setPadding(
                    0,
                    0,
                    0,
                    DensityUtils.dp2px(5)
                )
                setContentMargins(
                    DensityUtils.dp2px(9), DensityUtils.dp2px(5),
                    DensityUtils.dp2px(5), 0
                )
                // The router result is applied only if it is a Drawable. The tag is set only then,
                // so a failed lookup is retried on the next bind, while padding and margins are
                // already changed.
                Router.build("/app/nine_patch_drawable")
                    .with("url", msg.bgImgUrl)
                    .get()
                    ?.let {
                        if (it is Drawable) {
                            contentLayout.background = it
                            contentLayout.tag = msg.bgImgUrl
                        }
                    }
            }
        }
    }

    private fun appendMedal(
        medal: ImageMedalBean,
        spannable: SpannableStringBuilder,
        spaceString: String,
        start: Int,
        end: Int,
    ) {
        MsgViewHelper.appendImageMedal(medal, spannable, spaceString, start, end, mSensorTag)
    }

    /**
     * Reassigning layoutParams makes the view pick up the new margins. The cast requires the
     * content view's parent to be a ConstraintLayout.
     */
    private fun setContentMargins(start: Int, top: Int, end: Int, bottom: Int) {
        val layoutParams = mItem.liveMessageContent.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.apply {
            marginStart = start
            topMargin = top
            marginEnd = end
            bottomMargin = bottom
        }
        mItem.liveMessageContent.layoutParams = layoutParams
    }

    /**
     * Adapts the nullable TextCallback to the (String) -> Unit lambda MsgViewHelper expects,
     * forwarding the nickname; it does nothing when the callback is null.
     */
    private class NicknameClickCallback(private val callback: TextCallback?) :
        (String) -> Unit {

        override fun invoke(nickname: String) {
            callback?.onText(nickname)
        }
    }

    private companion object {
        private const val TAG = "LiveFoldGiftHolder"
    }
}
