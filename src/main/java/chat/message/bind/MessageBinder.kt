/*
 * Binding helpers for chat message rows: they fill time, avatar, layout side, send-status views
 * and linked text from a MessageUIBean. currentMember is the only shared state. loadCurrentMember
 * must run before bindCommon, or the avatar and id for self messages come out null. Link text
 * passes through HTML parsing and web-address detection, and every resulting URLSpan is swapped
 * for CustomUrlSpan so taps go through RouteNavigator. Retry taps resend a failed message through
 * the chat repository.
 */
package chat.message.bind

import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.member_info.bean.MemberBean
import com.obrovan.data.message.bean.ConversationMsgExt
import com.obrovan.data.message.bean.SystemTemplateMix
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.io.File

import kotlin.math.abs

import account.AccountManager
import chat.ChatModule
import app.chat.ui.SystemMixAdapter
import app.conversation2.ConversationActions
import app.conversation2.RecommendTracker
import app.image.ImageLoader
import webview.config.LoggerFactory
import app.message.bean.MessageUIBean
import router.Router
import router.RouteNavigator
import app.text.StringUtils
import util.ActivityUtils
import click.setOnClick

object MessageBinder {
    private val TAG = MessageBinder::class.java.simpleName

    /**
     * Holds a snapshot from AccountManager that bindCommon reads for self messages; it stays null
     * until loadCurrentMember is called.
     */
    private var currentMember: MemberBean? = null

    /**
     * 处理系统信息
     */
    fun bindSystemTemplate(rvList: RecyclerView, extra: SystemTemplateMix?) {
        // Only the two template types are kept; a null extra or mixList gives the adapter an empty
        // list.
        val validMixList = extra?.mixList?.filter { it.msgType == "SystemTemplateImage"  ||
            it.msgType  == "SystemTemplateText" } ?: emptyList()
        rvList.adapter = SystemMixAdapter(validMixList)
    }

    /**
     * 绑定超链接点击事件
     */
    fun bindLinkText(
        textView: TextView,
        content: String,
        conversationId: String = "",
        targetId: String = ""
    ) {
        // LinkMovementMethod is what lets ClickableSpans receive taps; the auto-link mask is
        // zeroed so links come only from the explicit Linkify step below.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setLinksClickable(true)
        textView.autoLinkMask = 0
        textView.setLinkTextColor(Color.parseColor("#00BF7F"))

        LoggerFactory.getLogger().logDebug(TAG, "bindLinkText :: content = $content, conversationId = $conversationId, targetId = $targetId")

        // HTML anchors become URLSpans here; SpannableString makes them mutable so replaceUrlSpans
        // can swap them.
        val result = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val spannable = SpannableString(result)
        replaceUrlSpans(spannable, conversationId, targetId)
        textView.text = spannable

        // Second pass: Linkify adds URLSpans for bare web addresses. The spans converted earlier
        // are CustomUrlSpan rather than URLSpan, so the second replace converts only the new ones.
        val linkifiedSpannable = SpannableStringBuilder(textView.text)
        Linkify.addLinks(linkifiedSpannable, Linkify.WEB_URLS)
        replaceUrlSpans(linkifiedSpannable, conversationId, targetId)
        textView.text = linkifiedSpannable
    }

    /**
     * 替换超链接点击事件
     */
    fun replaceUrlSpans(spannable: Spannable, conversationId: String, targetId: String) {
        // The span array is a snapshot, so removing spans inside the loop is fine; each
        // replacement keeps the original start, end and flags.
        val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        for (span in urlSpans) {
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            val flags = spannable.getSpanFlags(span)
            spannable.setSpan(CustomUrlSpan(span, conversationId, targetId), start, end, flags)
            spannable.removeSpan(span)
        }
    }

    /**
     * 绑定时间和头像
     */
    fun bindCommon(extra: MessageUIBean?, tvTime: TextView, view: ImageView? = null) {
        // The time text is always set but shown only when showTime is true, so a null extra hides
        // it.
        tvTime.text = (extra?.createTime)
        tvTime.visibility = if (extra?.showTime == true) View.VISIBLE else View.GONE
        LoggerFactory.getLogger().logDebug(TAG, "bindCommon id = ${extra?.msgId}  showTime = ${extra?.showTime}  time = ${tvTime.text} ,conversationType :: ${extra?.conversationType}")
        if (view != null) {
            // Self messages take the avatar and id from the cached currentMember; other messages
            // take them from the bean.
            val avatarUrl: String? = if (extra?.isSelfMessage == true) currentMember?.avatar_url else extra?.memberAvatar
            val memberId: String? = if (extra?.isSelfMessage == true) currentMember?.id else extra?.memberId
            LoggerFactory.getLogger().logDebug(TAG, "bindCommon avatarUrl = $avatarUrl  memberId = $memberId isMe = ${extra?.isSelfMessage}")
            ImageLoader.loadUrlDrawable(view, avatarUrl, needCircle = true)
            view.contentDescription = if (extra?.isSelfMessage == true) "我的头像" else "对方头像"
            // The checks run in order: an active member shows a toast and stops, a non-self
            // message in a "ctvipcustomerservice" conversation stops, and anything else opens the
            // member detail route. Each branch records the click.
            view.setOnClickListener { clickedView ->
                if (extra?.isMemberActive == true) {
                    ConversationActions.showActionToast(extra.memberStatus)
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                    return@setOnClickListener
                }

                if(extra?.conversationType == "ctvipcustomerservice" && !extra.isSelfMessage){
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                    return@setOnClickListener
                }

                // If the router returns a live room, its ids go into the extension with source
                // "live_room"; otherwise an empty extension is used.
                val liveRoom = Router.get("/live/get_live_room") as? LiveRoom
                val conversationMsgExt = liveRoom?.let {
                    ConversationMsgExt(it.roomId, it.liveId, it.mode, "live_room")
                }
                val fromPage = (clickedView.context as? AppCompatActivity)?.let { ActivityUtils.getPageName(it) } ?: ""
                val route = RecommendTracker.buildRecomEvent("/member/member_detail", fromPage)
                    .withParam("target_id", memberId)
                    .withParam("conversation_msg_ext", (conversationMsgExt ?: ConversationMsgExt()).apply {
                        // A blank source becomes "conversation", so the no-live-room case is
                        // labelled while a live room keeps "live_room".
                        if (StringUtils.isBlankOrNull(this.source)) {
                            source = "conversation"
                        }
                        this.conversationId = extra?.conversationId
                    })
                route.navigate()
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            }
        }
    }

    /**
     * 调整布局
     */
    fun bindAvatarLayout(extra: MessageUIBean?, layoutAvatar: View, layoutContent: LinearLayout) {
        val params = layoutAvatar.layoutParams as? ConstraintLayout.LayoutParams
        // In ConstraintLayout, 0 is the parent id and -1 means unset. Self messages pin the avatar
        // to the parent's end and clear the start; others do the reverse. Content gravity follows
        // the same side.
        if (extra?.isSelfMessage == true) {
            params?.endToEnd = 0
            params?.startToStart = -1
            layoutContent.gravity = Gravity.END
        } else {
            params?.startToStart = 0
            params?.endToEnd = -1
            layoutContent.gravity = Gravity.START
        }
        // Reassigning layoutParams makes the view request a new layout with the changed
        // constraints.
        layoutAvatar.layoutParams = params
    }

    /**
     * 绑定目标可见状态
     */
    fun bindTargetVisibility(
        extra: MessageUIBean?,
        targetId: String,
        layout: FrameLayout?,
        view: ImageView?,
        view1: ImageView?
    ) {
        // The container shows only for self messages whose sendStatus is not 0. Example: a self
        // message with status 2 shows the container, hides view and shows view1.
        layout?.visibility = if (extra?.sendStatus == 0 || extra?.isSelfMessage != true) View.GONE else View.VISIBLE
        view?.visibility = if (extra?.sendStatus == 1) View.VISIBLE else View.GONE
        view1?.visibility = if (extra?.sendStatus == 2) View.VISIBLE else View.GONE
        // view1 is the retry control: it resends with the same sendId and conversation, tagged
        // "retry".
        view1?.setOnClick {
            if (extra != null) {
                // The duration is sent only for Audio; all other types send 0.
                val time = if (extra.msgType == "Audio") {
                    extra.audio?.durationSecond ?: 0
                } else 0
                // Image retries use imageUrl as a local file path, and Audio uses audioUrl or an
                // empty path; other types send no file.
                val file = when (extra.msgType) {
                    "Image" -> File(extra.imageUrl)
                    "Audio" -> File(extra.audio?.audioUrl ?: "")
                    else -> null
                }
                LoggerFactory.getLogger().logDebug(TAG, "sendMessage :: retry conversationId: ${extra.conversationId}, target: $targetId, msgType = ${extra.msgType}, file = $file, audioDuration = $time")
                // If chatRepository() returns null, nothing is sent.
                ChatModule.chatRepository()?.sendMessage(extra.conversationId, targetId, extra.msgType, extra.content, "retry", time, file, extra.sendId)
            }
        }
    }

    /**
     * 是否显示时间
     */
    fun shouldShowTime(msgType: String, currentTime: Long, lastTime: Long): Boolean {
        // MemberCard messages never show a time. Otherwise abs makes the order irrelevant: current
        // 1000000 and last 600000 differ by 400000, which is above 300000, so the result is true.
        if (msgType == "MemberCard") return false
        return abs(currentTime - lastTime) > 300000L
    }

    /**
     * 加载当前用户信息
     */
    fun loadCurrentMember() {
        // The member is not refreshed automatically; call this again after the account changes.
        currentMember = AccountManager.getMember()
    }

    // 自定义 ClickableSpan 类
    private class CustomUrlSpan(
        private val span: URLSpan,
        private val conversationId: String,
        private val targetId: String
    ) : ClickableSpan() {
        /**
         * Rebuilds the span's URL as a Uri and navigates to it. For say_hello_dialog links,
         * conversationId and targetId are appended as query parameters, including when they are
         * the empty defaults.
         */
        override fun onClick(widget: View) {
            val url = span.url

            LoggerFactory.getLogger().logDebug(TAG, "applyCustomClickableSpan :: url = $url")
            val builder = Uri.parse(span.url).buildUpon()
            if(url.contains("message/say_hello_dialog")){
                builder.appendQueryParameter("conversationId", conversationId)
                    .appendQueryParameter("targetId", targetId)
            }
            RouteNavigator.navigate(uri = builder.build())
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            // super applies the default link paint first; the colour is then fixed and the
            // underline removed.
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#00BF7F")
            ds.isUnderlineText = false
        }
    }
}
