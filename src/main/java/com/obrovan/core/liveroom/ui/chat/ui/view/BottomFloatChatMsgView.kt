/*
 * Shows live-room messages one at a time in a floating bottom banner. enqueueMsg adds to
 * pendingMsgs, whose head is the message on screen, and setData binds that head and plays the
 * enter animation. When the enter animation ends, hideAction is posted for the message's
 * displayTime; the exit animation then calls dismissCurrent, which drops the head and binds the
 * next. bgColor and textColor carry over from one message to the next, and segmentStart and
 * segmentEnd track span ranges while setContent builds the text.
 */
package com.obrovan.core.liveroom.ui.chat.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import binding.BottomFloatChatMsgItemBinding
import app.chat.medal.HexColorChecker
import com.obrovan.core.liveroom.repo.bean.BottomFloatChatMsg
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean
import density.dp
import app.image.ImageLoader
import livebase.LiveBaseLog
import res.AnimRes
import app.ui.VerticallyCenteredImageSpan
import textformat.TextFormatter
import app.text.StringUtils
import util.ScreenUtils

/**
 * 房间内底部浮层消息view
 */
internal class BottomFloatChatMsgView : ConstraintLayout {

    /**
     * Tag for the setContent log line.
     */
    private val TAG = BottomFloatChatMsgView::class.java.simpleName

    /**
     * 待播放动画的的浮层消息
     */
    private val pendingMsgs = arrayListOf<BottomFloatChatMsg>()

    /**
     * Put before every content item except the first, but only medal items actually append it to
     * the builder.
     */
    private val separator = " "
    /**
     * Reused for every message and cleared at the start of setContent.
     */
    private val contentBuilder = SpannableStringBuilder()

    /**
     * Start and end of the current content item inside contentBuilder; appendMedal reads them to
     * place its spans.
     */
    private var segmentStart = 0
    private var segmentEnd = 0

    /**
     * Created with no looper argument, so it runs posts on the looper of the thread that
     * constructs the view.
     */
    private val handler: Handler = Handler()

    /**
     * 关闭当前消息浮层
     */
    private var hideAction: Runnable = Runnable { playExitAnimation() }

    /**
     * 当前消息和样式
     */
    private var bgColor: String = "#ffffff"
    /**
     * Last content color applied; used when a message has no valid color, and compared against
     * bgColor.
     */
    private var textColor = "#b3000000"

    /**
     * Inflates into this view and attaches it; the constructor is the first to use it.
     */
    private val mBinding by lazy { BottomFloatChatMsgItemBinding.inflate(LayoutInflater.from(context), this@BottomFloatChatMsgView, true) }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        visibility = View.INVISIBLE
        // Caps the banner width at 70% of the screen minus 8dp; for example, a 1080px screen at
        // density 3 gives 756 - 24 = 732px.
        mBinding.layoutRoot.maxWidth = (ScreenUtils.screenWidth * 0.7).toInt() - 8.dp()
    }

    /**
     * 隐藏当前浮层消息，并展示下一条
     */
    private fun dismissCurrent() {
        // Hides the banner before advancing, which lets enqueueMsg accept messages again.
        mBinding.layoutRoot.visibility = View.GONE
        // Removes the message that was shown; the size check guards against a call on an empty
        // queue.
        if (pendingMsgs.size > 0) {
            pendingMsgs.removeFirst()
        }
        if (pendingMsgs.size > 0) {
            setData(pendingMsgs[0])
        }
    }

    /**
     * 开始浮层消息过渡动画
     */
    private fun playExitAnimation() {
        // 加载退出动画
        val animationOut = AnimationUtils.loadAnimation(context, AnimRes.exit)
        // 设置动画的监听器
        animationOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // Runs only after the exit animation finishes, so the next message starts once the
                // old one has left.
                dismissCurrent()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        // Posted, so the animation starts on the handler's looper.
        handler.post {
            mBinding.layoutRoot.startAnimation(animationOut)
        }
    }

    /**
     * 播放浮层消息进场动画
     */
    private fun playEnterAnimation(msg: BottomFloatChatMsg) {
        // The outer view starts INVISIBLE and dismissCurrent sets the root GONE, so both must be
        // shown again.
        visibility = View.VISIBLE
        mBinding.layoutRoot.visibility = View.VISIBLE
        // 加载进场动画
        val animationIn = AnimationUtils.loadAnimation(context, AnimRes.enter)
        // 设置动画的监听器
        animationIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Starts the display timer only after the entry finishes, so the message stays
                // fully visible for displayTime ms.
                handler.postDelayed(hideAction, msg.displayTime)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        mBinding.layoutRoot.startAnimation(animationIn)
    }

    /**
     * 入队浮层消息
     */
    fun enqueueMsg(chatRoomMsg: BottomFloatChatMsg) {
        //当前浮层消息还在展示的时候，立即返回
        if (mBinding.layoutRoot.visibility == View.VISIBLE) {
            // A message that arrives while the banner root is visible is returned without being
            // queued.
            return
        }
        pendingMsgs.add(chatRoomMsg)
        // Only the first queued message is bound here; later ones wait for dismissCurrent to reach
        // them.
        if (pendingMsgs.size == 1) {
            setData(pendingMsgs.first())
        }

    }

    /**
     * 取消延时关闭任务和当前动画
     */
    fun cancelAnimations() {
        // Removes the pending auto-hide and stops any running animation; the queue is left
        // unchanged.
        handler.removeCallbacks(hideAction)
        mBinding.layoutRoot.clearAnimation()
    }

    /**
     * set data
     */
    private fun setData(msg: BottomFloatChatMsg) {
        // Both left icons are reset first, then exactly one is shown: the circular avatar if
        // avatarUrl is not blank, otherwise leftIcon.
        mBinding.secondImage.visibility = View.GONE
        mBinding.firstImage.visibility = View.GONE
        if (!StringUtils.isBlankOrNull(msg.avatarUrl)) {
            // 展示用户头像，圆形
            mBinding.firstImage.visibility = View.VISIBLE
            ImageLoader.loadUrlDrawable(mBinding.firstImage, msg.avatarUrl, needCircle = true)
        } else {
            mBinding.secondImage.visibility = View.VISIBLE
            ImageLoader.loadUrlDrawable(mBinding.secondImage, msg.leftIcon)
        }

        // 设置按钮颜色
        msg.bottomBtn?.bgColor?.let { bgColor ->
            val color = if (HexColorChecker.isHexColor(bgColor)) {
                bgColor
            } else {
                "#E64560"
            }
            // SRC mode replaces the button background's pixels with the color; a value that is not
            // valid hex falls back to #E64560.
            mBinding.titleText.background.colorFilter = PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC)
        }
        //设置背景色
        msg.bgColor?.let { bg ->
            val color = if (HexColorChecker.isHexColor(bg)) {
                bg
            } else {
                "#ffffff"
            }
            mBinding.layoutRoot.background.colorFilter = PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC)
            // Stored before setContent runs, because setContent compares the text color against
            // it; if msg.bgColor is null, the previous message's value remains.
            bgColor = color
        }

        setContent(msg)

        mBinding.titleText.visibility = if (StringUtils.isBlankOrNull(msg.bottomBtn?.content)) View.GONE else View.VISIBLE
        val bottomText = msg.bottomBtn?.content ?: ""
        // Text containing "font" is parsed as HTML; other text is shown as is.
        val text = if (bottomText.contains("font")) TextFormatter.fromHtml(bottomText) else bottomText
        mBinding.titleText.text = text

        mBinding.thirdImage.visibility = if (StringUtils.isBlankOrNull(msg.rightImageUrl)) View.GONE else View.VISIBLE
        if (!StringUtils.isBlankOrNull(msg.rightImageUrl)) {
            ImageLoader.loadUrlDrawable(mBinding.thirdImage, msg.rightImageUrl)
        }

        // Tapping the content runs onLeftClick, cancels the timer and advances at once, without
        // the exit animation.
        mBinding.contentLayout.setOnClickListener {
            msg.onLeftClick?.invoke(msg)
            handler.removeCallbacks(hideAction)
            dismissCurrent()
        }
        mBinding.layoutRoot.contentDescription = msg.eventName ?: ""
        // Tapping anywhere else on the banner does the same, with onClick.
        mBinding.layoutRoot.setOnClickListener {
            msg.onClick?.invoke(msg)
            handler.removeCallbacks(hideAction)
            dismissCurrent()
        }

        playEnterAnimation(msg)
    }

    /**
     * 设置描述内容
     */
    private fun setContent(msg: BottomFloatChatMsg) {
        //处理描述内容颜色,只接受有效的hex颜色
        var txtColor = if (HexColorChecker.isHexColor(msg.contentColor)) {
            // Only a valid hex value is accepted; otherwise txtColor is null.
            msg.contentColor
        } else {
            null
        }
        val currTxtColor = txtColor ?: textColor
        LiveBaseLog.getLogger().i(TAG, "setContent :: txtColor = $txtColor, currBgColor = $bgColor, currTxtColor = $currTxtColor")
        // Because txtColor must be non-null, the color is forced to grey only when the message's
        // own valid color matches the background; for example, "#FFFFFF" on "#ffffff" becomes
        // "#b3000000".
        if (currTxtColor != null && currTxtColor.equals(bgColor, ignoreCase = true) && txtColor != null) {
            //背景色等于文字颜色，强制置灰
            if (!txtColor.equals("#b3000000", ignoreCase = true)) {
                txtColor = "#b3000000" //默认的浮层消息描述颜色
            }
        }
        // When no valid color was given, the TextView keeps its previous color.
        txtColor?.let {
            mBinding.textContent.setTextColor(Color.parseColor(it))
            textColor = it
        }

        contentBuilder.clear()
        segmentStart = 0
        segmentEnd = 0
        // A medal image changes the layout: 9dp bottom margin and 1.5dp vertical padding, instead
        // of 0 and 8dp.
        val isImageIcon = msg.contentList?.any { it is ImageMedalBean } ?: false
        mBinding.textContent.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomMargin = (if (isImageIcon) 9 else 0).dp()
        }
        val verticalPadding = (if (isImageIcon) 1.5 else 8).dp()
        mBinding.layoutRoot.setPadding(10.dp(), verticalPadding, 10.dp(), verticalPadding)

        msg.contentList?.forEachIndexed { index, value ->
            when (value) {
                is String -> {
                    val currentContent: CharSequence? = if (value.contains("font")) TextFormatter.fromHtml(value) else value
                    val prefix = if (index == 0) "" else separator
                    // The range skips the separator length, then covers the text's length.
                    segmentStart = segmentEnd + prefix.length
                    segmentEnd = segmentStart + (currentContent?.length ?: 0)
                    contentBuilder.append(currentContent)
                }
                is ImageMedalBean -> {
                    val prefix = if (index == 0) "" else separator
                    segmentStart = segmentEnd + prefix.length
                    // The end grows by the separator plus the length of the medal's content
                    // string, which becomes the span width.
                    segmentEnd += value.content?.length?.let { it + prefix.length } ?: prefix.length
                    appendMedal(value, contentBuilder, prefix)
                }
            }

        }
        mBinding.textContent.text = contentBuilder
    }

    /**
     * append image
     */
    private fun appendMedal(bean: ImageMedalBean, builder: SpannableStringBuilder, separatorStr: String) {
        builder.append(separatorStr)
        // A single placeholder character holds the image span.
        builder.append("_")
        // A bitmap is preferred over a drawable.
        val span = bean.bitmap?.let { VerticallyCenteredImageSpan(context, it) }
                ?: bean.drawable?.let { VerticallyCenteredImageSpan(it) }
        // With content of length 1 and a previous end of 5, the range is 6..7, exactly the "_"
        // after the separator; a range outside the builder leaves a plain "_".
        if (segmentStart <= segmentEnd && segmentEnd <= builder.length) {
            builder.setSpan(span, segmentStart, segmentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            bean.onClick?.let {
                builder.setSpan(MsgClickSpan(it), segmentStart, segmentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    class MsgClickSpan(private val action: (Any) -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            // The action always receives an empty string.
            action("")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Keeps ClickableSpan's link styling but removes the default underline.
            ds.isUnderlineText = false
        }
    }
}
