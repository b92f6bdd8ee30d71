/*
 * Binds a chat text message into a RecyclerView row. bind fills the avatar, time and target
 * badges. It then either hands the text to the link binder or renders it through renderText, which
 * swaps a matched voice tag for an inline icon. After that it sets the bubble, long-press popup
 * and optional footer label, and rebuilds award rows with renderAwards. targetId, set through
 * setTargetId before bind, is the only state kept between binds.
 */
package app.message.holder

import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding4.InputMessageBinding
import app.binding4.TextOnlyBinding
import app.storage.AppContextHolder
import res.ColorRes
import util.DensityUtils
import res.DrawableRes
import app.message.bean.MessageUIBean
import app.popup.PopupManager
import app.richtext.HtmlRenderer
import app.text.span.CenteredImageSpan
import chat.message.bind.MessageBinder
import chat.message.bind.VoiceTagMatcher
import com.obrovan.data.message.bean.response.MsgAward

/**
 * 文本消息视图容器类，用于管理文本消息绑定视图的ViewHolder
 * @property binding 消息输入框绑定视图对象
 * @constructor 创建一个新的文本消息视图容器，与绑定对象关联
 */
class TextMessageViewHolder(
    val binding: InputMessageBinding
) : RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    private val tag = TextMessageViewHolder::class.java.simpleName

    companion object {
        /**
         * 创建 TextMessageViewHolder 实例
         * @param parent 父视图
         * @return TextMessageViewHolder 实例
         */
        fun create(parent: ViewGroup): TextMessageViewHolder {
            val binding = InputMessageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return TextMessageViewHolder(binding)
        }
    }

    /**
     * 处理消息长按事件
     * @param msg 消息数据对象
     * @param v 视图对象
     * @return 是否成功显示弹出菜单
     */
    private fun handleLongPress(msg: MessageUIBean?, v: View): Boolean {
        val popup = PopupManager.popup
        // Returns false when no popup exists, so the long click is not consumed.
        return popup?.showPopup(v, msg) ?: false
    }

    /**
     * 渲染消息文本内容
     * @param content 消息文本内容
     */
    private fun renderText(content: String) {
        try {
            // The pair's first is the text the icon covers, and its second is used as a drawable
            // resource id; a null result or null second takes the plain-text branch.
            val result = VoiceTagMatcher.findTag(content)

            if (result?.second != null) {
                val drawable = ContextCompat.getDrawable(AppContextHolder.getContext(), result.second);

                // If the drawable cannot be loaded, nothing is set here, and the text already
                // assigned in bind stays.
                if (drawable != null) {
                    // The icon is sized to a 20 dp square so the span can measure it.
                    drawable.setBounds(0, 0, DensityUtils.dpOf(20), DensityUtils.dpOf(20))
                    val spannable = SpannableString(content)
                    val span = CenteredImageSpan(drawable)
                    // The span covers exactly the matched text. For content "ab[x]" with first
                    // "[x]", index is 2 and the span runs from 2 to 5. If the text is not found,
                    // index is -1, setSpan throws, and the catch shows plain text.
                    val index = spannable.indexOf(result.first)
                    spannable.setSpan(
                        span,
                        index,//start
                        result.first.length + index,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // Text with an icon gets 3 dp top padding instead of the 6 dp used for plain
                    // text.
                    binding.contentView.setPadding(
                        DensityUtils.dp(10),
                        DensityUtils.dp(3),
                        DensityUtils.dp(10),
                        DensityUtils.dp(8)
                    )
                    binding.contentView.setText(spannable)
                }
            } else {
                binding.contentView.setPadding(
                    DensityUtils.dp(10),
                    DensityUtils.dp(6),
                    DensityUtils.dp(10),
                    DensityUtils.dp(8)
                )
                binding.contentView.setText(content)
            }
        } catch (e: Exception) {
            // Any failure while building the span falls back to the raw content, so the message
            // still shows its text.
            e.printStackTrace()
            binding.contentView.setText(content)
        }
    }

    /**
     * 渲染消息奖励信息
     * @param msg 消息数据对象
     */
    private fun renderAwards(msg: MessageUIBean?) {
        val context = binding.root.context
        val inflater = LayoutInflater.from(context)
        val awards: List<MsgAward>? = msg?.msgRewards
        val layout = binding.footerLayout
        // Cleared first because the holder is reused; without this, award rows from earlier
        // messages would pile up.
        layout.removeAllViews()
        if (awards == null || awards.isEmpty()) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        for (award: MsgAward in awards) {
            val awardHolder = TextOnlyBinding.inflate(inflater, layout, false)
            val rootView = awardHolder.root
            // Only status 0, 1 and 2 get a text colour and background; other values keep the
            // inflated defaults.
            when (award.award_status) {
                0 -> {
                    awardHolder.secondText.setTextColor(
                        context.resources.getColor(ColorRes.awardStatus0Text)
                    )
                    rootView.setBackgroundResource(DrawableRes.awardStatus0Background)
                }

                1 -> {
                    awardHolder.secondText.setTextColor(
                        context.resources.getColor(ColorRes.awardStatus1Text)
                    )
                    rootView.setBackgroundResource(DrawableRes.awardStatus1Background)
                }

                2 -> {
                    awardHolder.secondText.setTextColor(
                        context.resources.getColor(ColorRes.awardStatus2Text)
                    )
                    rootView.setBackgroundResource(DrawableRes.awardStatus2Background)
                }
            }
            // Each award's content is rendered as HTML, and rows are appended in list order.
            awardHolder.secondText.text = HtmlRenderer.parseHtml(award.content, context)
            layout.addView(rootView)
        }
    }

    /**
     * 绑定数据到视图
     * @param msg 消息数据对象
     */
    override fun bind(msg: MessageUIBean?) {
        MessageBinder.bindAvatarLayout(msg, binding.avatarInclude.root, binding.contentLayout);
        MessageBinder.bindCommon(msg, binding.timeInclude.tvTime, binding.avatarInclude.avatarImage)
        // Uses the targetId stored by setTargetId, or the empty string if it was never called.
        MessageBinder.bindTargetVisibility(
            msg,
            targetId,
            binding.extraInclude.root,
            binding.extraInclude.secondImage,
            binding.extraInclude.firstImage
        )

        // Link messages skip renderText, so a voice tag in them gets no icon and the padding is
        // not changed.
        if (msg?.shouldJump() == true) {
            MessageBinder.bindLinkText(binding.contentView, msg.textContent);
        } else {
            // The text is set here first so it stays visible when renderText finds a tag but no
            // drawable.
            binding.contentView.text = msg?.textContent;
            // A null message or null text renders the empty string.
            renderText(msg?.textContent ?: "")
        }
        binding.contentView.setBackgroundResource(
            if (msg?.isSelfMessage == true) DrawableRes.bubbleSelf else DrawableRes.bubbleOther
        )

        binding.contentView.setOnLongClickListener { v: View -> handleLongPress(msg, v) }
        // A null or empty label hides the footer; any other label is shown as-is.
        if (msg?.extraLabel.isNullOrEmpty()) {
            binding.footerView.visibility = View.GONE
        } else {
            binding.footerView.text = msg?.extraLabel
            binding.footerView.visibility = View.VISIBLE
        }

        renderAwards(msg)
    }

    /**
     * Defaults to the empty string until setTargetId is called.
     */
    private var targetId: String = ""

    /**
     * 设置目标ID
     * @param targetId 目标ID
     */
    override fun setTargetId(targetId: String) {
        this.targetId = targetId
    }
}
