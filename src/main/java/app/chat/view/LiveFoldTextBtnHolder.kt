/*
 * Renders a folded chat row whose text is built from image medals, a map of colored labels and
 * optional HTML content. bind wires the avatar and row click to the given callback and appends the
 * medals through MsgViewHelper. It adds one space after them when anything was appended, turns
 * each contentMap entry into a font-tagged fragment and appends the TextFormatter result. It then
 * appends the formatted htmlContent and styles the bubble background last. contentLayout's tag
 * records the last applied background, so rebinding with the same value does nothing.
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
import app.chat.medal.HexColorChecker
import app.resources.ResourceIds
import app.text.StringUtils
import app.ui.TextCallback
import app.ui.binding.AvatarEffectBinding
import com.obrovan.core.liveroom.repo.bean.TextBtnChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import livebase.LiveBaseLog
import util.DensityUtils
import router.Router
import textformat.TextFormatter

class LiveFoldTextBtnHolder(
    private val mItem: AvatarEffectBinding,
    private val defaultBgColor: String?,
    private val nicknameColor: String?,
    private val mSensorTag: String
) : RecyclerView.ViewHolder(mItem.root) {

    private fun appendMedal(msg: ImageMedalBean, sb: SpannableStringBuilder,
                            owner: String, start: Int, end: Int) {
        MsgViewHelper.appendImageMedal(msg, sb, owner, start, end, mSensorTag)
    }


    /**
     * Reassigning layoutParams makes the new margins take effect on liveMessageContent.
     */
    private fun setContentMargins(left: Int, top: Int, right: Int, bottom: Int) {
        val lp = mItem.liveMessageContent.layoutParams as ConstraintLayout.LayoutParams
        lp.marginStart = left
        lp.topMargin = top
        lp.marginEnd = right
        lp.bottomMargin = bottom
        mItem.liveMessageContent.layoutParams = lp
    }

    /**
     * The priority is the background image URL, then the message's own msgBgColor, then the
     * holder's defaultBgColor, then the built-in drawable. Each branch skips work when the tag
     * already equals its value.
     */
    fun applyMsgBackground(message: TextBtnChatRoomMsg) {
        val qb = mItem.contentLayout
        LiveBaseLog.logger().v("LiveFoldTextBtnHolder", "room_bg -> setMsgBgTheme :: tag = ${qb.tag}")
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
                val drawable = Router.route("/app/nine_patch_drawable")
                    .withParam("url", message.bgImgUrl)
                    .resolve() as? Drawable
                // The tag is updated only when a drawable resolves, so a failed lookup is retried
                // on the next bind, with the 9/5 dp margins already applied.
                if(drawable != null) {
                    qb.background = drawable
                    qb.tag = message.bgImgUrl
                }
            }
        } else {
            if (HexColorChecker.isHexColor(message.msgBgColor)) {
                // 颜色
                if(qb.tag != message.msgBgColor) {
                    setContentMargins(
                        DensityUtils.dpToPx(9),
                        DensityUtils.dpToPx(10),
                        DensityUtils.dpToPx(9),
                        DensityUtils.dpToPx(10)
                    )
                    // The DARKEN filter tints whatever background is currently installed instead
                    // of replacing it.
                    qb.background.colorFilter = PorterDuffColorFilter(
                        Color.parseColor(message.msgBgColor),
                        PorterDuff.Mode.DARKEN
                    )
                    qb.tag = message.msgBgColor
                }
            } else if(HexColorChecker.isHexColor(defaultBgColor)){
                // This branch changes only the color filter and leaves the content margins as they
                // were.
                if(qb.tag != defaultBgColor) {
                    qb.background.colorFilter = PorterDuffColorFilter(
                        Color.parseColor(defaultBgColor),
                        PorterDuff.Mode.DARKEN
                    )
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
                    qb.setBackgroundResource(ResourceIds.MSG_BG_DRAWABLE)
                    qb.tag= "setBgDrawable"
                }
            }
        }
    }

    companion object {
        @JvmStatic
        @SensorsDataInstrumented
        private fun handleMsgClick(msg: TextBtnChatRoomMsg, listener: TextCallback?, v: View) {
            msg.id?.let { listener?.onText(it) }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    fun bind(msg: TextBtnChatRoomMsg, listener: TextCallback?) {
        MsgViewHelper.bindMessageView(
            msg, mItem.liveMessageAvatar, mItem.liveMessageEpvAvatar, { listener?.onText(it) }
        )
        itemView.rootView.setOnClickListener { v -> handleMsgClick(msg, listener, v) }


        val messageBuilder = SpannableStringBuilder()
        // image_medals
        msg.imageMedals?.forEachIndexed { index, it ->
            val owner = if (index == 0) "" else " "
            // start comes from the builder's actual length plus the separator, and end adds the
            // medal's content length; length 2 and content "CDE" give 3..6.
            val start = messageBuilder.length + owner.length
            appendMedal(it, messageBuilder, owner,
                start,
                start + (it.content?:"").length)
        }
        // 在徽章后面添加一个空格
        if(messageBuilder.isNotEmpty()) {
            messageBuilder.append(" ")
        }
        // text_btn
        val contentMap = msg.contentMap
        if (contentMap != null) {
            val sb = StringBuilder()
            // Each key becomes a font tag in its value's color. The default grey is replaced by
            // the holder's nicknameColor when that is non-blank. Any value HexColorChecker rejects
            // becomes "#FEDB43", so a rejected value for "Follow" yields <font
            // color=#FEDB43>Follow</font>.
            for ((key, value1) in contentMap) {
                var value: String? = value1
                if (value == "#8E8594" && !StringUtils.isBlankOrNull(nicknameColor)) {
                    value = nicknameColor
                }
                if(!HexColorChecker.isHexColor(value)) {
                    value = "#FEDB43"
                }
                sb.append("<font color=${value}>${key}</font>")
            }
            messageBuilder.append(TextFormatter.format(sb.toString()))
            // The text is assigned after each non-null part, so the HTML content appended next
            // also ends up displayed.
            mItem.liveMessageContent.text = messageBuilder
        }
        // html content
        val htmlContent = msg.htmlContent
        if (htmlContent != null) {
            messageBuilder.append(TextFormatter.format(htmlContent))
            mItem.liveMessageContent.text = messageBuilder
        }
        // Runs on every bind, even when neither contentMap nor htmlContent is present.
        applyMsgBackground(msg)
    }
}
