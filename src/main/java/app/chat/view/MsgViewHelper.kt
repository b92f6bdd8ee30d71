/*
 * Builds parts of a chat-room message row. One routine appends a medal's text to a styled string
 * and covers it with an image span, plus a clickable span when the medal has a handler. The other
 * shows either an animated effect icon or an avatar with a wreath for the sender. Taps on either
 * view forward the message id to the caller's callback and are then reported to the analytics
 * tracker.
 */
package app.chat.view

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.avatar.AvatarSetter
import app.message.MessageKeys
import app.ui.VerticallyCenteredImageSpan
import com.obrovan.core.effect.view.view.EffectPlayerView
import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean
import com.obrovan.core.uikit.view.avatar.UikitAvatarView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.storage.AppContextHolder
import livebase.LiveBaseLog
import live.repo.LiveRoomState
import org.json.JSONObject

internal object MsgViewHelper {

    /**
     * Appends the separator and medal text, then overlays start..end with an image built from the
     * bitmap, or from the drawable when there is no bitmap. The offsets come from the caller: a
     * 10-character builder plus one space and content VIP grows to 14, so start 11 and end 14
     * cover VIP. An inverted range, or one that reaches past the new length, leaves the text
     * unstyled.
     */
    fun appendImageMedal(
        imageMedalBean: ImageMedalBean,
        stringBuilder: SpannableStringBuilder,
        space: String,
        start: Int,
        end: Int,
        sensorTag: String
    ) {
        stringBuilder.append(space)
        stringBuilder.append(imageMedalBean.content ?: "")
        val context = AppContextHolder.getContext()
        val image = imageMedalBean.bitmap?.let {
            VerticallyCenteredImageSpan(context, it)
        }
            ?: imageMedalBean.drawable?.let {
                VerticallyCenteredImageSpan(it)
            }

        if (start <= end && end <= stringBuilder.length) {
            stringBuilder.setSpan(image, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The click span shares the image's range, so tapping the picture fires it; without a
            // handler no click span is added.
            imageMedalBean.onClick?.let {
                stringBuilder.setSpan(
                    MedalClickSpan(imageMedalBean, sensorTag, it),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * A positive msg_icon selects the effect player, and anything else selects the avatar. Each
     * branch sets the visibility of both views, so whichever one a previous bind showed is reset;
     * INVISIBLE keeps the hidden view's space in the layout.
     */
    fun bindMessageView(
        msg: AbsChatRoomMsg,
        avatar: UikitAvatarView,
        liveEffectView: EffectPlayerView,
        onMessageClick: ((String) -> Unit)?,
    ) {
        val msgIcon = msg.msg_icon
        if (msgIcon > 0) {
            avatar.visibility = View.INVISIBLE
            liveEffectView.visibility = View.VISIBLE
            liveEffectView.playEffect({
                id = msgIcon.toString()
                messageKey = MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.CHAT_MSG)
            })
            liveEffectView.setOnClickListener { view ->
                dispatchMsgClick(msg, onMessageClick, view)
            }
        } else {
            avatar.visibility = View.VISIBLE
            avatar.setAvatarUrl(msg.avatarUrl, true)
            val res = AvatarSetter.EffectRes(
                effectId = msg.effectId ?: 0,
                effectName = msg.svgaName,
                effectUrl = msg.effectUrl,
                placeHolder = msg.decorate,
                scene = MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.CHAT_MSG)
            )
            avatar.setWreath(res)
            avatar.setOnClickListener { view ->
                dispatchAvatarClick(msg, onMessageClick, view)
            }
            liveEffectView.visibility = View.INVISIBLE
        }
    }

    @SensorsDataInstrumented
    private fun dispatchAvatarClick(msg: AbsChatRoomMsg, onMessageClick: ((String) -> Unit)?, view: View) {
        // With a null id or no callback nothing is forwarded, but the click is still tracked.
        msg.id?.let { onMessageClick?.invoke(it) }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun dispatchMsgClick(msg: AbsChatRoomMsg, onMessageClick: ((String) -> Unit)?, view: View) {
        msg.id?.let { onMessageClick?.invoke(it) }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    class MedalClickSpan(
        private val bean: ImageMedalBean,
        private val sensorTag: String,
        private val callback: ((Any) -> Unit),
    ) : ClickableSpan() {

        /**
         * Reports the medal as content medal_id_<id>/<tag>, so id 7 with tag chat gives
         * medal_id_7/chat. It then calls the callback with an empty string rather than the medal.
         */
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            LiveBaseLog.getLogger().v("LiveMessageMedalAppender", "svip_center -> appendImageMedal :::: onClick medal :: medalId = ${bean.id}, sensorTag = $sensorTag")
            SensorsDataAPI.sharedInstance()
                .trackViewAppClick(widget, JSONObject().put(
                    "\$element_content", "medal_id_${bean.id}/$sensorTag")
                )
            callback.invoke("")
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Keeps the superclass link colouring but drops its underline, so no line is drawn
            // beneath the medal.
            ds.isUnderlineText = false
        }
    }
}
