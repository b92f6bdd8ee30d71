/*
 * Shows a text chat message row. A single reused SpannableStringBuilder is filled in this order:
 * image medals, text medals, then the coloured nickname. After that the avatar, click listeners
 * and background are bound. The counter addIndex tracks character positions for the spans
 * separately from the builder's length. The listener is kept in a field so the avatar and row
 * click lambdas use the one from the latest bind. Backgrounds use the same view-tag check as other
 * rows to skip repeated work.
 */
package app.chat.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.medal.HexColorChecker
import app.resources.ResourceIds
import router.Router
import app.text.StringUtils
import app.ui.TextCallback
import app.ui.binding.AvatarEffectBinding
import util.DensityUtils
import com.obrovan.core.liveroom.repo.bean.ImageMsg
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean
import livebase.logger

/**
 * 显示文本信息
 */
class ImageMsgHolder(
    private val mBinding: AvatarEffectBinding,
    private val bgColor: String?,
    private val nicknameColor: String?,
    private val mSensorTag: String
) : RecyclerView.ViewHolder(mBinding.root) {

    private val space = " "

    /**
     * Replaced on every bind. The click lambdas read it at click time, not at bind time.
     */
    private var clickListener: TextCallback? = null

    /**
     * Recomputed on each read: the constructor colour when it is valid hex, else the fixed
     * fallback.
     */
    private val validNicknameColor: String?
        get() = if (HexColorChecker.isHexColor(nicknameColor)) {
            nicknameColor
        } else {
            "#8E8594"
        }

    fun bind(msg: ImageMsg, listener: TextCallback?) {
        clickListener = listener
        mBinding.liveMessageContent.visibility = View.VISIBLE
        bindContent(mBinding, msg.content ?: "", msg)
    }

    /**
     * The builder is cleared first so text from the previously bound message does not remain in
     * the row.
     */
    private fun bindContent(binding: AvatarEffectBinding, content: String, msg: ImageMsg) {
        // 勋章
        contentBuilder.clear()
        bindAvatar(mBinding, msg)

        // Each image medal counts as one space plus its content. For medals "VIP" and "Lv5", the
        // spans are 1..4 and 5..8, and addIndex ends at 8.
        var addIndex = 0
        msg.imageMedals?.forEach { medal ->
            val medalStart = addIndex + space.length
            addIndex += (medal.content ?: "").length + space.length
            appendMedal(
                medal,
                contentBuilder,
                space,
                medalStart,
                addIndex
            )
        }

        // 文字勋章
        msg.textMedals?.forEach { textMedal ->
            addIndex += space.length
            // Each text medal adds a space and its text, and addIndex moves forward by the same 1
            // + length.
            contentBuilder.append(space)
            contentBuilder.append(textMedal)
            addIndex += textMedal.length
        }

        // A separating space goes before the nickname only when some medal came first.
        val sentence = if (addIndex == 0) "" else " "
        val nickname = msg.nickname ?: ""
        val nicknameTail = if (msg.showNicknameSemicolon) ":" else ""
        // The range covers the nickname and its optional colon. For example, addIndex 8, "Tom" and
        // ":" give 9..13.
        var start = addIndex + sentence.length
        var end = addIndex + sentence.length + nickname.length + nicknameTail.length

        // When the message carries the fallback colour, a non-blank holder colour takes priority.
        // Otherwise the message's own colour is used.
        val colorString = if (msg.nicknameFontColor == "#8E8594" && !StringUtils.isBlankOrNull(nicknameColor)) {
            nicknameColor
        } else {
            msg.nicknameFontColor
        }

        appendNickname(colorString, contentBuilder, sentence, nickname + nicknameTail, start, end)

        binding.liveMessageContent.text = contentBuilder

        applyBackground(msg)
    }

    private fun appendMedal(
        medal: ImageMedalBean,
        spannable: SpannableStringBuilder,
        spaceString: String,
        start: Int,
        end: Int
    ) {
        MsgViewHelper.appendImageMedal(medal, spannable, spaceString, start, end, mSensorTag)
    }

    private fun appendNickname(
        nicknameColor: String?,
        spannable: SpannableStringBuilder,
        spaceString: String,
        nickname: String,
        start: Int,
        end: Int
    ) {
        // A blank nickname is not appended, so the computed range can go past the text.
        spannable.append(spaceString)
        if (!StringUtils.isBlankOrNull(nickname)) {
            spannable.append(nickname)
        }
        // The given colour is used if it is valid hex, else the holder's validated colour.
        val pickerColorString = if (HexColorChecker.isHexColor(nicknameColor)) {
            nicknameColor
        } else {
            validNicknameColor
        }
        val colorSpan = ForegroundColorSpan(Color.parseColor(pickerColorString))
        // Only colour the nickname when the range lies inside the text
        if (end <= spannable.length && start <= end) {
            spannable.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    private fun bindAvatar(bd: AvatarEffectBinding, msg: ImageMsg) {
        val avatarImageView = bd.liveMessageAvatar
        val iconImageView = bd.liveMessageEpvAvatar
        MsgViewHelper.bindMessageView(
            msg,
            avatarImageView,
            iconImageView
        ) { nickname -> clickListener?.onText(nickname) }
        itemView.rootView.setOnClickListener {
            msg.id?.let { id -> clickListener?.onText(id) }
        }
    }

    /**
     * Declared below its first use but set up at construction, so bindContent can clear it. The
     * holder reuses this builder on every bind.
     */
    private val contentBuilder: SpannableStringBuilder = SpannableStringBuilder()

    /**
     * Works like the gift row's background logic, but with symmetric 9dp horizontal and 10dp
     * vertical margins and no padding change.
     */
    private fun applyBackground(msg: ImageMsg) {
        val contentLayout = mBinding.contentLayout
        logger.v(TAG, "room_bg -> setMsgBgTheme :: tag = ${contentLayout.getTag()}")
        if (msg.bgImgUrl.isNullOrEmpty()) {
            if (HexColorChecker.isHexColor(bgColor)) {
                if (contentLayout.tag != bgColor) {
                    setContentMargins(
                        DensityUtils.dp2px(9), DensityUtils.dp2px(10),
                        DensityUtils.dp2px(9), DensityUtils.dp2px(10)
                    )
                    contentLayout.background.colorFilter = PorterDuffColorFilter(
                        Color.parseColor(bgColor),
                        PorterDuff.Mode.DARKEN
                    )
                    contentLayout.tag = bgColor
                }
            } else {
                if (contentLayout.tag != "setBgDrawable") {
                    setContentMargins(
                        DensityUtils.dp2px(9), DensityUtils.dp2px(10),
                        DensityUtils.dp2px(9), DensityUtils.dp2px(10)
                    )
                    contentLayout.setBackgroundResource(ResourceIds.DEFAULT_BG_DRAWABLE)
                    contentLayout.setTag("setBgDrawable")
                }
            }
        } else {
            if (contentLayout.tag != msg.bgImgUrl) {
                // Image backgrounds use 5dp vertical margins. The tag is set only if the router
                // returns a Drawable, so a failed lookup is retried on the next bind.
                setContentMargins(DensityUtils.dp2px(9), DensityUtils.dp2px(5), DensityUtils.dp2px(9), DensityUtils.dp2px(5))
                Router.build("/app/nine_patch_drawable")
                    .with("url", msg.bgImgUrl)
                    .get()
                    ?.let {
                        if (it is Drawable) {
                            contentLayout.background = it
                            contentLayout.setTag(msg.bgImgUrl)
                        }
                    }
            }
        }
    }

    private fun setContentMargins(start: Int, top: Int, end: Int, bottom: Int) {
        val layoutParams = mBinding.liveMessageContent.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.apply {
            marginStart = start
            topMargin = top
            marginEnd = end
            bottomMargin = bottom
        }
        mBinding.liveMessageContent.layoutParams = layoutParams
    }

    private companion object {
        private const val TAG = "LiveFoldImageHolder"
    }
}
