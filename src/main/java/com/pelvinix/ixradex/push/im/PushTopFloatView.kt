/*
 * A custom ConstraintLayout for an in-app push banner that inflates ProfileBinding once and
 * restyles it on each init call for one of four message kinds: new-user match, live room,
 * activity, or a default chat message. init first resets the avatar and shared widgets to a
 * default look, then a branch applies kind-specific colours, sizes and texts. A second pass picks
 * button labels and wires click listeners that call the chat callback with a code for which target
 * was tapped. Each init call also tags views with a popup_type label for SensorsData and sends a
 * PopupExpose event through AlsService.
 */
package com.pelvinix.ixradex.push.im

import analytics.AlsService
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import appconfig.AppConfigHolder
import viewext.onClick
import com.pelvinix.ixradex.push.bean.PushBeanMessage
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import app.ui.binding2.ProfileBinding
import density.dp
import drawables.wrap
import app.i18n.ResourceHelper
import org.json.JSONObject
import pushres.PushDrawableRes
import res.PushStringRes
import event.TrackEvent

class PushTopFloatView(private val mContext: Context, set: AttributeSet? = null) :
    ConstraintLayout(mContext, set) {

    /**
     * Inflated with attachToParent false and added in the init block below, so the binding root
     * becomes this layout's only child.
     */
    private val mBinding: ProfileBinding =
        ProfileBinding.inflate(LayoutInflater.from(mContext), this, false)

    init {
        addView(mBinding.root)
    }

    /**
     * Lets the host give the view an id after construction, so it can find or replace this banner
     * in its container.
     */
    fun setViewId(id: Int) {
        this.id = id
    }

    /**
     * clickType only decides bottomCard visibility; the callback gets 1 for the chat or view
     * button, 2 for the whole new-user card, 3 for the live-room or activity card, and -1 for the
     * new-user icon.
     */
    fun init(imPushBean: PushBeanMessage, clickType: Int, chat: (PushBeanMessage, Int) -> Unit) {
        mBinding.run {
            // For example clickType 2 shows the card and clickType 1 hides it but keeps its space;
            // the new-user branch later overrides this with GONE.
            bottomCard.visibility = if (clickType > 1) View.VISIBLE else View.INVISIBLE
            // Avatar badges, widget visibility, card colour, 80dp height and a 5dp avatar margin
            // are set here as a baseline, and the branches below change only what differs for
            // their kind.
            ivHeader.reset()
            ivHeader.stopLivingAnimation()
            ivHeader.setLivingStatusVisible(View.GONE)
            ivHeader.setAvatarBorderVisible(View.GONE)
            ivHeader.setAvatar(imPushBean.member?.avatar, true)
            infoThree.visibility = View.VISIBLE
            infoFive.visibility = View.GONE
            infoOne.visibility = View.GONE
            btnNewUserChat.visibility = View.GONE
            iconImage.visibility = View.GONE
            clayoutPushInfo.setBackgroundColor(Color.parseColor("#F7FFF2"))

            topCard.setCardBackgroundColor(Color.parseColor("#F7FFF2"))
            clayoutPushInfo.layoutParams = clayoutPushInfo.layoutParams.apply { height = 80.dp }
            ivHeader.layoutParams =
                (ivHeader.layoutParams as ConstraintLayout.LayoutParams).apply { topMargin = 5.dp }

            // Falls back to an empty name when the message has no member.
            var name: String = imPushBean.member?.nickname ?: ""
            var age = ""

            var content = ""
            var previewHigh = ""
            // Single-line content is the default; only the new-user branch allows two lines.
            tvMessageContent.maxLines = 1
            if (imPushBean.newUserMatchMessage()) {
                stateLayout.visibility = if (imPushBean.isNewUser()) View.VISIBLE else View.GONE
                tvMessageContent.maxLines = 2
                tvMessageContent.layoutParams =
                    (tvMessageContent.layoutParams as ViewGroup.MarginLayoutParams).apply { topMargin = 4.dp }

                infoOne.visibility = View.VISIBLE
                bottomCard.visibility = View.GONE
                // Names longer than 15 characters are cut: an 18-character name shows its first 15
                // characters plus "...", 18 in all.
                infoThree.text = if (name.length > 15) name.substring(0, 15) + "..." else name
                infoThree.setTextColor(Color.parseColor("#000000"))
                infoThree.setTypeface(infoThree.typeface, Typeface.BOLD)

                topCard.setCardBackgroundColor(Color.parseColor("#ffffff"))
                iconImage.visibility = View.VISIBLE
                clayoutPushInfo.setBackgroundResource(PushDrawableRes.newUserInfoBackground)
                // The new-user card is taller, 123dp instead of the 80dp set above, to fit the
                // two-line text and the chat button.
                clayoutPushInfo.layoutParams = clayoutPushInfo.layoutParams.apply { height = 123.dp }

                ivHeader.layoutParams =
                    (ivHeader.layoutParams as ConstraintLayout.LayoutParams).apply { topMargin = 10.dp }
                age = imPushBean.member?.age.toString()
                btnNewUserChat.visibility = View.VISIBLE
                nameText.visibility = View.GONE
                btnView.visibility = View.GONE
                val drawable: Drawable?
                if (imPushBean.member?.sex == 0) {
                    drawable = ContextCompat.getDrawable(mContext, PushDrawableRes.sexZeroIcon)?.wrap()
                    infoOne.setBackgroundResource(PushDrawableRes.sexZeroTagBackground)
                } else {
                    drawable = ContextCompat.getDrawable(mContext, PushDrawableRes.sexOtherIcon)?.wrap()
                    infoOne.setBackgroundResource(PushDrawableRes.sexOtherTagBackground)
                }
                infoOne.setTextColor(Color.parseColor("#FFFFFF"))
                // setCompoundDrawables draws using the drawable's own bounds, so a 10dp square is
                // set here before attaching it.
                drawable?.setBounds(
                    0, 0, 10.dp, 10.dp
                )
                infoOne.setCompoundDrawables(drawable, null, null, null)
                infoOne.compoundDrawablePadding = 1.dp
                infoOne.text = age
                tvMessageContent.setTextColor(Color.parseColor("#000000"))

                content = imPushBean.content ?: ""
                previewHigh = imPushBean.previewHigh ?: ""

                // Highlight the preview part of the content, dim the rest
                val spannable = SpannableString(content)
                try {
                    // Example: content "Hi there friend" with previewHigh "there" gives start 3
                    // and end 8, so 3 to 8 is orange while 0 to 3 and 8 to 15 are dimmed. An empty
                    // previewHigh gives start and end 0, so the whole text is dimmed.
                    val start = content.indexOf(previewHigh)
                    val end = previewHigh.length + start
                    if (start != -1) {
                        spannable.setSpan(
                            ForegroundColorSpan(Color.parseColor("#FF8000")),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    // When previewHigh is not found, start is -1 and this range is invalid.
                    // setSpan then throws, and the catch leaves the text with only its black text
                    // colour.
                    spannable.setSpan(
                        ForegroundColorSpan(Color.parseColor("#99000000")),
                        0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        ForegroundColorSpan(Color.parseColor("#99000000")),
                        end, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                tvMessageContent.text = spannable

            } else if (imPushBean.isLiveRoomMessage()) {
                // The live-room look shows the avatar border, the living badge and its animation.
                // The name becomes INVISIBLE, not GONE, so its space in the layout stays, and the
                // title is shown in its place.
                ivHeader.setAvatarBorderVisible(View.VISIBLE)
                ivHeader.setLivingStatusVisible(View.VISIBLE)
                ivHeader.startLivingAnimation()
                infoThree.visibility = View.INVISIBLE
                infoFive.visibility = View.VISIBLE
                nameText.visibility = View.VISIBLE
                btnView.visibility = View.GONE
                infoFive.text = imPushBean.title ?: ""
                infoFive.setTextColor(Color.parseColor("#99000000"))
                tvMessageContent.setTextColor(Color.parseColor("#cc000000"))
                tvMessageContent.text = imPushBean.content ?: ""
                tvMessageContent.setTypeface(null, Typeface.BOLD)
            } else if (imPushBean.isActivityMessage()) {
                // Shares the live-room avatar treatment but uses smaller 12sp title and content
                // text in grey tones.
                ivHeader.setAvatarBorderVisible(View.VISIBLE)
                ivHeader.setLivingStatusVisible(View.VISIBLE)
                ivHeader.startLivingAnimation()
                infoThree.visibility = View.INVISIBLE
                infoFive.visibility = View.VISIBLE
                btnView.visibility = View.GONE
                infoFive.setTextColor(Color.parseColor("#303030"))
                infoFive.setTypeface(null, Typeface.BOLD)
                infoFive.textSize = 12f
                infoFive.text = imPushBean.title ?: ""
                tvMessageContent.setTextColor(Color.parseColor("#666666"))
                tvMessageContent.textSize = 12f
                tvMessageContent.text = imPushBean.content ?: ""

            } else {
                infoThree.setTextColor(Color.parseColor("#cc000000"))
                infoThree.setTypeface(infoThree.typeface, Typeface.NORMAL)

                tvMessageContent.setTextColor(Color.parseColor("#66000000"))

                // The default branch allows up to 20 characters before truncating, compared with
                // 15 for new-user cards.
                infoThree.text = if (name.length > 20) name.substring(0, 20) + "..." else name

                nameText.visibility = View.VISIBLE
                btnView.visibility = View.VISIBLE

                tvMessageContent.text = imPushBean.content
            }
            // The label follows the same kind order as the styling branches above; a live-room
            // message whose source is "single_party" gets its own label. It feeds every
            // setViewProperties call and the exposure event below.
            val reType = if (imPushBean.newUserMatchMessage()) {
                "新用户弹窗"
            } else if (imPushBean.isLiveRoomMessage()) {
                val pushBeanLiveRoom = imPushBean.pushLiveRoom
                if (pushBeanLiveRoom?.source == "single_party")
                    "单身团召回弹窗"
                else
                    "直播间弹窗"
            } else if (imPushBean.isActivityMessage()) {
                "event站内push"
            } else {
                "站内push"
            }

            // 系统消息
            if (imPushBean.systemMessage()) {
                // System messages are tested first here, so a system message that also matches
                // another kind still gets this button and callback code 1.
                nameText.text = ResourceHelper.getStringFromResources(resources, PushStringRes.systemMessageButton)
                btnView.contentDescription = "去查看"
                // Attaches popup_type to btnView through SensorsData, so this button's tracked
                // clicks carry the popup kind.
                SensorsDataAPI.sharedInstance().setViewProperties(btnView, JSONObject().apply {
                    put("popup_type", reType)
                })
                btnView.onClick {
                    chat(imPushBean, 1)
                }
            } else if (imPushBean.newUserMatchMessage()) {

                // A configured translation for the hi button wins; the bundled string resource is
                // used when the config or its value is null.
                val popupHindBtn =
                    AppConfigHolder.AppInfo.getInstance().getConfig().translationConfig?.popupHiButton?.value
                val btnName = popupHindBtn ?: ResourceHelper.getStringFromResources(resources, PushStringRes.popupHiButtonDefault)
                nameText.text = btnName
                btnNewUserChat.text = btnName

                btnView.contentDescription = "发消息"
                btnNewUserChat.contentDescription = "发消息"
                root.contentDescription = "查看资料"

                SensorsDataAPI.sharedInstance().setViewProperties(root, JSONObject().apply {
                    put("popup_type", reType)
                })
                SensorsDataAPI.sharedInstance().setViewProperties(btnNewUserChat, JSONObject().apply {
                    put("popup_type", reType)
                })
                // The same button text is shown on nameText and btnNewUserChat, but only
                // btnNewUserChat gets a listener, because btnView was hidden in the styling
                // branch.
                btnNewUserChat.onClick {
                    chat(imPushBean, 1)
                }
                iconImage.setOnClickListener {
                    chat(imPushBean, -1)
                }

                // Tapping anywhere else on the card sends code 2, separate from the chat button's
                // 1 and the icon's -1.
                root.setOnClickListener {
                    chat(imPushBean, 2)
                }
            } else if (imPushBean.isLiveRoomMessage() || imPushBean.isActivityMessage()) {
                // The message's own right-button text is preferred, with a string resource as
                // fallback.
                val btnName = imPushBean.rightBtn?.text
                nameText.text = btnName ?: ResourceHelper.getStringFromResources(resources, PushStringRes.rightButtonDefault)
                root.contentDescription =
                    if (imPushBean.isActivityMessage()) "program_float_view_click/PushTopFloatView/IMPushManager" else "进入直播间"
                SensorsDataAPI.sharedInstance().setViewProperties(root, JSONObject().apply {
                    put("popup_type", reType)
                })
                // Live-room and activity cards have no separate button listener; the whole root
                // reports code 3.
                root.setOnClickListener {
                    chat(imPushBean, 3)
                }
            } else {
                // The default chat label follows the same config-then-resource fallback as the
                // new-user button.
                val chatText =
                    AppConfigHolder.AppInfo.getInstance().getConfig().translationConfig?.popupChatButton?.value
                nameText.text = chatText ?: ResourceHelper.getStringFromResources(resources, PushStringRes.popupChatButtonDefault)
                btnView.contentDescription = "去聊天"
                SensorsDataAPI.sharedInstance().setViewProperties(btnView, JSONObject().apply {
                    put("popup_type", reType)
                })
                btnView.onClick {
                    chat(imPushBean, 1)
                }
            }
            // Sent on every init call, so reusing this view for another message records one more
            // exposure.
            AlsService.getInstance().track(TrackEvent("PopupExpose").setString("popup_type", reType))
        }
    }
}
