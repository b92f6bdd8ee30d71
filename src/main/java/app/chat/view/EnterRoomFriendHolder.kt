/*
 * Renders a friend-entered-room row with the same avatar, medal, text and bubble layout. bind
 * builds the text first: medals separated by spaces, then a space and the rich content, which is
 * always passed through TextFormatter after theme recoloring. Only after that does it wire the
 * avatar through MsgViewHelper and set the click listener. applyBackgroundTheme then chooses the
 * bubble and caches the choice in the container's tag.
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
import com.obrovan.core.liveroom.repo.bean.EnterRoomFriendMsg
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.ui.binding.AvatarEffectBinding
import util.DensityUtils
import livebase.LiveBaseLog
import resources.R
import router.Router
import textformat.TextFormatter

class EnterRoomFriendHolder(
    private val mItem: AvatarEffectBinding,
    private val bgColor: String?,
    private val themeColor: String?,
    private val mSensorTag: String
) : RecyclerView.ViewHolder(mItem.root) {
    fun bind(msg: EnterRoomFriendMsg, callback: TextCallback?) {
        val sb = SpannableStringBuilder()
        // strLen is a running count of prefixes plus medal content, kept separate from the
        // builder's actual length.
        var strLen = 0
        msg.imageMedals?.forEachIndexed { index, it ->
            val prefix = if (index == 0) "" else " "

            // Example: medals "ab" then "cde" give ranges 0..2 and then 3..6, with the second
            // range starting after its " " prefix.
            val start = strLen + prefix.length
            strLen += prefix.length + (it.content ?: "").length

            appendImageMedal(it, sb, prefix, start, strLen)
        }
        var richContent = msg.richContent
        // A null themeColor, or one that is not seven characters and does not pass the hex check,
        // leaves richContent unchanged; matching is case-sensitive.
        if (themeColor != null) {
            // 主题色有效时，将富文本中的默认文字颜色替换为主题色
            if (themeColor.length == 7 && HexColorChecker.isHexColor(themeColor)) {
                richContent = richContent?.replace("#8E8594", themeColor, false)?.replace("#8F8495", themeColor, false)
            }
        }
        // There is no plain-text fallback here, so this holder never sets the text color, and a
        // null richContent goes straight to TextFormatter.
        val contentSpan = TextFormatter.format(richContent)
        // The space depends on the medal list being non-empty, not on what the builder holds.
        if (msg.imageMedals?.isNotEmpty() == true) sb.append(" ")
        sb.append(contentSpan)
        mItem.liveMessageContent.text = sb
        MsgViewHelper.bindMessageView(msg, mItem.liveMessageAvatar, mItem.liveMessageEpvAvatar) {
            callback?.onText(it)
        }

        // The listener is replaced on every bind, so a recycled row reports its current message.
        itemView.rootView.setOnClickListener {
            onMessageClick(msg, callback, it)
        }
        applyBackgroundTheme(msg)
    }

    @SensorsDataInstrumented
    fun onMessageClick(msg: EnterRoomFriendMsg, callback: TextCallback?, view: View) {
        // A null id skips the callback, but tracking still runs.
        msg.id?.let { msgId ->
            callback?.onText(msgId)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun appendImageMedal(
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
     * default drawable. Each branch stores its marker in container.tag and is skipped while the
     * tag already matches.
     */
    fun applyBackgroundTheme(msg: EnterRoomFriendMsg) {
        val container = mItem.contentLayout
        LiveBaseLog.getLogger().v(
            "LiveFoldFriendEnterHolder",
            "room_bg -> setMsgBgTheme :: tag = ${container.tag}"
        )
        if (!msg.bgImgUrl.isNullOrEmpty()) {
            // 直接使用bgImgUrl从视图的 Tag 中获取缓存的信息
            if (container.tag != msg.bgImgUrl) {
                setContentMargins(
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(5),
                    DensityUtils.dpToPx(9),
                    DensityUtils.dpToPx(5)
                )
                val drawable = Router.build("/app/nine_patch_drawable")
                    .withParam("url", msg.bgImgUrl)
                    .fetch() as? Drawable
                // The tag is updated only on success, so a null fetch result is retried on the
                // next bind, while the 5 dp margins set above stay applied.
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
                // DARKEN tints the drawable already on the container rather than replacing it.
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
                // The fixed marker string keeps the default resource from being reloaded on
                // rebinds.
                container.setBackgroundResource(R.drawable.ui_bg_live_chat_msg_view_show_anim)
                container.tag = "setBgDrawable"
            }
        }
    }

    /**
     * Values are in pixels, and the cast needs the text view's parent to be a ConstraintLayout.
     */
    private fun setContentMargins(start: Int, top: Int, end: Int, bottom: Int) {
        mItem.liveMessageContent.layoutParams =
            (mItem.liveMessageContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = start
                topMargin = top
                marginEnd = end
                bottomMargin = bottom
            }
    }
}
