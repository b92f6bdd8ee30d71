/*
 * Renders one folded chat message row. bind stores the click callback and calls buildMessageText.
 * That method wires the avatar and row click, then builds a single SpannableStringBuilder in a
 * fixed order: image medals, text medals, the nickname, and then either plain or rich content. It
 * assigns the result to liveMessageContent and styles the bubble background last. The start and
 * end offsets that buildMessageText keeps are passed to each append helper, which sets a color
 * span only when the range fits inside the builder. contentLayout's view tag records the last
 * applied background, so a recycled holder skips work when the same background is bound again.
 */
package app.chat.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.medal.HexColorChecker
import app.text.StringUtils
import app.ui.TextCallback
import app.ui.binding.AvatarEffectBinding
import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.EnterRoomChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import livebase.LiveBaseLog
import util.DensityUtils
import router.Router
import app.resources.ResourceIds
import textformat.TextFormatter

class LiveFoldNormalMessageHolder(
    private val mBinding: AvatarEffectBinding,
    private val defaultBgColor: String?,
    private val nicknameColor: String?,
    private val mSensorTag: String
) : RecyclerView.ViewHolder(mBinding.root) {

    /**
     * Set on each bind and read only when a click happens, so callbacks created by earlier binds
     * still reach the most recent listener.
     */
    private var listener: TextCallback? = null

    private fun appendMedal(msg: ImageMedalBean, sb: SpannableStringBuilder,
                            owner: String, start: Int, end: Int) {
        MsgViewHelper.appendImageMedal(msg, sb, owner, start, end, mSensorTag)
    }


    /**
     * Appends owner, then the nickname unless it is blank, and colors the range [start, end). A
     * color that fails HexColorChecker falls back to getDefaultFontColor. The span is skipped
     * rather than thrown when end runs past the builder or start exceeds end; for example, start 6
     * and end 10 on a builder of length 10 is set.
     */
    private fun appendNickname(
        nicknameFontColor: String?, sb: SpannableStringBuilder,
        owner: String, nickname: String, start: Int, end: Int
    ) {
        sb.append(owner)
        if (!StringUtils.isBlankOrNull(nickname)) {
            sb.append(nickname)
        }
        val fontColor = if (!HexColorChecker.isHexColor(nicknameFontColor)) {
            getDefaultFontColor() // if is invalid font color, use default font color
        } else {
            nicknameFontColor
        }
        val fontColorSpan = ForegroundColorSpan(Color.parseColor(fontColor))
        if (end <= sb.length && start <= end) {
            sb.setSpan(fontColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Used both for nicknames and for the followFrom highlight in appendContent.
     */
    private fun getDefaultFontColor(): String? {
        return if (HexColorChecker.isHexColor(nicknameColor)) {
            nicknameColor
        } else {
            "#8E8594"
        }
    }

    /**
     * Assigning layoutParams back is what makes the view apply the new margins. These margins move
     * liveMessageContent, while the background is drawn on contentLayout.
     */
    private fun setContentMargins(left: Int, top: Int, right: Int, bottom: Int) {
        val lp = mBinding.liveMessageContent.layoutParams as ConstraintLayout.LayoutParams
        lp.marginStart = left
        lp.topMargin = top
        lp.marginEnd = right
        lp.bottomMargin = bottom
        mBinding.liveMessageContent.layoutParams = lp
    }


    /**
     * The caller sets [startPos, endPos) to cover both the space and the content. The message's
     * contentFontColor is used when it passes the hex check, otherwise white.
     */
    fun appendContent(sb: SpannableStringBuilder, space: String, content: String,
                      startPos: Int, endPos: Int, message: NormalChatRoomMsg) {
        sb.append(space)
        sb.append(content)
        val contentFontColor = if (HexColorChecker.isHexColor(message.contentFontColor)) {
            message.contentFontColor
        } else {
            "#FFFFFF"
        }
        val contentColorSpan: ForegroundColorSpan =
            ForegroundColorSpan(Color.parseColor(contentFontColor))
        if (endPos <= sb.length && startPos <= endPos) {
            sb.setSpan(contentColorSpan, startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // For enter-room messages, a non-empty followFrom is recolored with the default
            // nickname color starting three characters into the range. For example, startPos 10
            // and followFrom "abc" give the span 13..16. The span is set only when followFrom has
            // at least one character and ends within endPos.
            if (message is EnterRoomChatRoomMsg) {
                val followFrom = message.followFrom.orEmpty()
                if (!TextUtils.isEmpty(followFrom)) {
                    var colorSpan: ForegroundColorSpan =
                        ForegroundColorSpan(Color.parseColor(getDefaultFontColor()))
                    if (startPos + 4 <= startPos + 3 + followFrom.length
                            && startPos + 3 + followFrom.length <= endPos) {
                        sb.setSpan(colorSpan, startPos + 3, startPos + 3 + followFrom.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
    }


    /**
     * Rich content gets no color span here, so any styling comes from what TextFormatter.format
     * returns. A null richContent appends nothing, not even the space.
     */
    fun appendRichContent(sb: SpannableStringBuilder, space: String, message: NormalChatRoomMsg, richContent: String?) {
        richContent ?: return
        sb.append(space)
        val formatText = TextFormatter.format(richContent)
        var richText = SpannableString(formatText)
        sb.append(richText)
    }



    /**
     * MsgViewHelper receives a callback that reads listener at call time. The row click listener
     * is replaced on every bind, so a click reports the current message.
     */
    fun bindAvatar(r: AvatarEffectBinding, message: AbsChatRoomMsg) {
        MsgViewHelper.bindMessageView(
            message,
            r.liveMessageAvatar,
            r.liveMessageEpvAvatar,
            { listener?.onText(it) }
        )
        itemView.rootView.setOnClickListener { v -> handleMsgClick(message, this, v) }
    }

    /**
     * Each branch compares contentLayout's tag with the value it would apply and does nothing on a
     * match. The tag is written only after the background actually changes.
     */
    fun applyMsgBackground(message: NormalChatRoomMsg) {
        val qb = mBinding.contentLayout
        LiveBaseLog.logger().v("LiveFoldNormalMessageHolder", "room_bg -> setMsgBgTheme :: tag = ${qb.tag}")
        val bgUrl = message.bgImgUrl // bg url
        if(!bgUrl.isNullOrEmpty()) {
            // 背景图
            if(qb.tag != message.bgImgUrl) {
                setContentMargins(
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(5),
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(5)
                )
                // If the drawable can't be resolved, the tag is left unchanged so the next bind
                // retries, but the 9/5 dp margins are already applied.
                val drawable = Router.route("/app/nine_patch_drawable").withParam("url", message.bgImgUrl).resolve() as? Drawable
                if(drawable != null) {
                    qb.background = drawable
                    qb.tag = message.bgImgUrl
                }
            }
        } else if(HexColorChecker.isHexColor(defaultBgColor)){
            // 颜色
            if(qb.tag != defaultBgColor) {
                setContentMargins(
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(10),
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(10)
                )
                // The DARKEN filter tints whatever background is currently installed instead of
                // replacing it, so the result depends on the drawable the view already holds.
                qb.background.colorFilter = PorterDuffColorFilter(Color.parseColor(defaultBgColor), PorterDuff.Mode.DARKEN)
                qb.tag=defaultBgColor
            }
        } else {
            if(qb.tag != "setBgDrawable") {
                setContentMargins(
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(10),
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(10)
                )
                // Used when there is neither an image URL nor a valid default color. The string
                // tag marks this state so it isn't applied again.
                qb.setBackgroundResource(ResourceIds.MSG_BG_DRAWABLE)
                qb.tag= "setBgDrawable"
            }
        }
    }

    companion object {
        /**
         * Reports the message id to the holder's current listener only when the id is non-null,
         * then passes the view to the Sensors Data click tracker.
         */
        @JvmStatic
        @SensorsDataInstrumented
        private fun handleMsgClick(msg: AbsChatRoomMsg, holder: LiveFoldNormalMessageHolder, v: View) {
            msg.id?.let { holder.listener?.onText(it) }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }


    /**
     * Content is made visible on every bind, and a null content becomes an empty string.
     */
    fun bind(msg: NormalChatRoomMsg, listener: TextCallback?) {
        this.listener = listener
        mBinding.liveMessageContent.visibility = View.VISIBLE
        buildMessageText(mBinding, msg.content.orEmpty(), msg)
    }

    fun buildMessageText(binding: AvatarEffectBinding, content: String,
                         message: NormalChatRoomMsg) {
        var length = 0
        val messageBuilder: SpannableStringBuilder = SpannableStringBuilder()
        bindAvatar(mBinding, message)
        var start: Int = length
        var end: Int = length

        var owner: String = ""
        var nickname: String = ""

        // Each image medal after the first is preceded by one space. start skips that separator,
        // and end advances by the medal's content length, so medals "AB" and "CDE" give 0..2 and
        // 3..6.
        message.imageMedals?.forEachIndexed { index, it ->
            owner = if(index == 0) "" else " "
            start = end + owner.length
            nickname = it.content.orEmpty()
            end = start + nickname.length
            appendMedal(it, messageBuilder, owner, start, end)
        }
        // Each text medal is appended as a space plus its text, so end advances by the text length
        // plus one; end 6 and "VIP" give 10.
        message.textMedals?.forEachIndexed{index, it ->
            nickname = " "
            length = end + it.length + 1
            messageBuilder.append(nickname)
            messageBuilder.append(it)
            end = length
        }
        // 头像文字组
        // owner
        owner = if(end == 0) "" else " " // 判断是否为开头
        start = end + owner.length
        // nickname ":"
        nickname = if (!message.showNicknameSemicolon) {
            message.nickname.orEmpty()
        } else {
            message.nickname.orEmpty() + ":"
        }
        // start nickname end
        end = start + nickname.length
        // A message nickname color equal to the default grey is overridden by the holder's
        // nicknameColor when that is non-blank. Other values go through appendNickname's hex
        // check.
        val nicknameColor =  if (message.nicknameFontColor == "#8E8594" && !StringUtils.isBlankOrNull(this@LiveFoldNormalMessageHolder.nicknameColor))
            this@LiveFoldNormalMessageHolder.nicknameColor
        else
            message.nicknameFontColor
        appendNickname(nicknameColor, messageBuilder, owner, nickname, start, end)
        // rich_content
        val richContent = message.rich_content
        // The plain-content span covers the separator space plus the content, hence the +1; end 10
        // and content "hi" give 10..13.
        if (StringUtils.isBlankOrNull(richContent)) {
            appendContent(messageBuilder, " ",  content,
                end, end + content.length + 1, message)
        } else {
            appendRichContent(messageBuilder, " ", message, richContent)
        }
        binding.liveMessageContent.text = messageBuilder
        // The background is styled after the text has been assigned.
        applyMsgBackground(message)
    }
}
