/*
 * Renders one chat row with an avatar, image medals, message text and a themed bubble. bind first
 * wires the avatar through MsgViewHelper. It then builds a single SpannableStringBuilder holding
 * space-separated medals, one separating space, and a body that is either HTML reformatted by
 * TextFormatter or plain content. applyBackgroundTheme then picks the bubble and records its
 * choice in the container's tag, so a recycled row bound to the same setting skips the work.
 * Tapping the row passes the message id to the callback and reports the click to Sensors
 * analytics.
 */
package app.chat.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.TextCallback
import app.chat.medal.HexColorChecker
import com.obrovan.core.liveroom.repo.bean.AvatarTextBtnChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.ui.binding.AvatarEffectBinding
import util.DensityUtils
import livebase.LiveBaseLog
import resources.R
import router.Router
import app.text.StringUtils
import textformat.TextFormatter

class AvatarTextBtnHolder(
    private val mItem: AvatarEffectBinding,
    private val bgColor: String?,
    private val themeColor: String?,
    private val mSensorTag: String
) : RecyclerView.ViewHolder(mItem.root) {
    fun bind(msg: AvatarTextBtnChatRoomMsg, callback: TextCallback?) {
        MsgViewHelper.bindMessageView(msg, mItem.liveMessageAvatar, mItem.liveMessageEpvAvatar) {
            callback?.onText(it)
        }

        itemView.rootView.setOnClickListener { onMessageClick(msg, callback, it) }
        val sb = SpannableStringBuilder()
        msg.imageMedals?.forEachIndexed { index, it ->
            val prefix = if (index == 0) "" else " "

            // The range comes from the builder's current length, so it covers the medal content
            // placed right after its prefix: with 4 characters built, prefix " " and content "VIP"
            // give start 5 and end 8; null content counts as length 0.
            val start = sb.length + prefix.length
            val end = start + (it.content ?: "").length
            appendImageMedal(it, sb, prefix, start, end)
        }

        // The space is added only when the medals actually produced text.
        if (sb.isNotEmpty()) {
            sb.append(" ")
        }

        val contentSpan = if (!StringUtils.isBlankOrNull(msg.htmlContent)) {
            var html = msg.htmlContent
            // 主题色有效时，将富文本中的默认文字颜色替换为主题色
            if (themeColor != null && themeColor.length == 7 && HexColorChecker.isHexColor(themeColor)) {
                // Matching is case-sensitive, and themeColor must be seven characters and pass the
                // hex check, e.g. "#12AB34"; otherwise the HTML is formatted unchanged.
                html = html
                    ?.replace("#8E8594", themeColor, false)
                    ?.replace("#8F8495", themeColor, false)
            }
            TextFormatter.format(html)
        } else {
            // Only this branch sets the text color, falling back to white when contentColor fails
            // the hex check; the HTML branch leaves the view's current color as it is.
            mItem.liveMessageContent.setTextColor(
                Color.parseColor(
                    if (HexColorChecker.isHexColor(msg.contentColor)) msg.contentColor else "#ffffff"
                )
            )
            msg.content ?: ""
        }
        sb.append(contentSpan)
        mItem.liveMessageContent.text = sb

        applyBackgroundTheme(msg)
    }

    @SensorsDataInstrumented
    fun onMessageClick(msg: AvatarTextBtnChatRoomMsg, callback: TextCallback?, view: View) {
        msg.id?.let { msgId ->
            callback?.onText(msgId)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun appendImageMedal(
        imageMedalBean: ImageMedalBean,
        sb: SpannableStringBuilder,
        prefix: String,
        start: Int,
        end: Int
    ) {
        MsgViewHelper.appendImageMedal(
            imageMedalBean, sb, prefix, start, end, mSensorTag
        )
    }

    /**
     * Works in priority order: the message's image URL, then the holder's bgColor, then the
     * default drawable. Each branch stores a marker in container.tag and runs only when the tag
     * differs, so rebinding the same setting does nothing.
     */
    fun applyBackgroundTheme(msg: AvatarTextBtnChatRoomMsg) {
        val container = mItem.contentLayout
        LiveBaseLog.getLogger().v(
            "LiveFoldAvatarTextBtnHolder",
            "room_bg -> setMsgBgTheme :: tag = ${container.tag}"
        )
        if (!msg.bgImgUrl.isNullOrEmpty()) {
            // 直接使用bgImgUrl从视图的 Tag 中获取缓存的信息
            if (container.tag != msg.bgImgUrl) {
                // Image bubbles get 5 dp vertical margins; the other two cases use 10 dp.
                setContentMargins(
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(5),
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(5)
                )
                val drawable =
                    Router.build("/app/nine_patch_drawable")
                        .withParam("url", msg.bgImgUrl)
                        .fetch() as? Drawable
                // The tag is written only when the fetch returned a Drawable, so a failed fetch is
                // tried again on the next bind.
                if (drawable != null) {
                    container.background = drawable
                    container.tag = msg.bgImgUrl
                }
            }
        } else if (HexColorChecker.isHexColor(bgColor)) {
            // 如果没有bgImgUrl，则检查bgColor是否有效
            if (container.tag != bgColor) {
                setContentMargins(
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(10),
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(10)
                )
                // DARKEN keeps the darker value of the color and the existing background, so this
                // tints whatever drawable is already set instead of replacing it.
                val drawable = container.background
                drawable.colorFilter = PorterDuffColorFilter(Color.parseColor(bgColor), PorterDuff.Mode.DARKEN)
                container.tag = bgColor
            }
        } else {
            // 如果既没有bgImgUrl，bgColor也无效，则设置默认的背景
            if (container.tag != "setBgDrawable") {
                setContentMargins(
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(10),
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(10)
                )
                // The fixed marker string keeps the default resource from being reloaded while the
                // tag is unchanged.
                container.setBackgroundResource(R.drawable.ui_bg_live_chat_msg_view_show_anim)
                container.tag = "setBgDrawable"
            }
        }
    }

    /**
     * Values are in pixels, and callers convert from dp first. The cast requires the text view's
     * parent to be a ConstraintLayout, and reassigning layoutParams makes the view lay out again.
     */
    fun setContentMargins(start: Int, top: Int, end: Int, bottom: Int) {
        mItem.liveMessageContent.layoutParams =
            (mItem.liveMessageContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = start
                topMargin = top
                marginEnd = end
                bottomMargin = bottom
            }
    }
}
