/*
 * Binds a chat audio message into a RecyclerView row. The owner calls setTargetId, then bind for
 * each message. bind fills the avatar, time, target badges, bubble style and long-press popup,
 * then renderAwards rebuilds the award list. targetId is the only state kept between calls and is
 * read during bind, so it must be set first to take effect. A null message makes bind do nothing,
 * and the row keeps what the previous binding left.
 */
package app.message.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.AudioMessageBaseBinding
import res.ColorRes
import util.DensityUtils
import res.DrawableRes
import app.message.bean.MessageUIBean
import app.popup.PopupManager
import app.binding4.TextOnlyBinding
import app.richtext.HtmlRenderer
import chat.message.bind.MessageBinder
import com.pelvinix.ixradex.feature.message.detail.view.audio.AudioBubbleStyle
import com.obrovan.data.message.bean.response.MsgAward

/**
 * 音频消息视图容器类，用于管理音频消息绑定视图的ViewHolder
 * @property binding 音频基础绑定视图对象
 * @constructor 创建一个新的音频消息视图容器，与绑定对象关联
 */
class AudioMessageViewHolder(
    val binding: AudioMessageBaseBinding
) : RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    companion object {
        /**
         * 创建 AudioMessageViewHolder 实例
         * @param parent 父视图
         * @return AudioMessageViewHolder 实例
         */
        fun create(parent: ViewGroup): AudioMessageViewHolder {
            // attachToParent is false because RecyclerView adds the row itself later.
            val binding = AudioMessageBaseBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return AudioMessageViewHolder(binding)
        }
    }

    /**
     * 处理消息长按事件
     * @param msg 消息数据对象
     * @param v 视图对象
     * @return 是否成功显示弹出菜单
     */
    fun handleLongPress(msg: MessageUIBean?, v: View): Boolean {
        val popup = PopupManager.popup
        // With no popup registered this returns false, so the long click is not consumed.
        return popup?.showPopup(v, msg) ?: false
    }

    /**
     * 绑定数据到视图
     * @param msg 消息数据对象
     */
    override fun bind(msg: MessageUIBean?) {
        if (msg != null) {
            MessageBinder.bindAvatarLayout(msg, binding.avatarLayout.root, binding.contentLayout);
            MessageBinder.bindCommon(msg, binding.timeLayout.tvTime, binding.avatarLayout.avatarImage)
            // playerLayout is nullable in the binding, so its views are passed on as null when it
            // is absent.
            MessageBinder.bindTargetVisibility(
                msg,
                targetId,
                binding.playerLayout?.root,
                binding.playerLayout?.secondImage,
                binding.playerLayout?.firstImage
            )
            AudioBubbleStyle.applyStyle(binding.audioView, msg)
            binding.audioView.setPadding(DensityUtils.dp(10), DensityUtils.dp(0), DensityUtils.dp(10), DensityUtils.dp(0))
            binding.audioView.setBackgroundResource(
                if (msg.isSelfMessage) DrawableRes.bubbleSelf else DrawableRes.bubbleOther
            )

            // A new listener is set on each bind so it captures this message, not the one a
            // recycled row showed before.
            binding.audioView.setOnLongClickListener { view: View -> handleLongPress(msg, view) }
            renderAwards(msg)
        }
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

    /**
     * 渲染消息奖励信息
     * @param msg 消息数据对象
     */
    fun renderAwards(msg: MessageUIBean?) {
        val context = binding.root.context
        val inflater = LayoutInflater.from(context)
        val awards: List<MsgAward>? = msg?.msgRewards
        // A binding without bubbleLayout skips award rendering entirely.
        val layout = binding.bubbleLayout ?: return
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
            // Only status 0, 1 and 2 get a text colour and background; any other value keeps the
            // inflated layout's defaults.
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
            // Content is rendered as HTML, and rows are appended in list order, so three awards
            // give three stacked rows.
            awardHolder.secondText.text = HtmlRenderer.parseHtml(award.content, context)
            layout.addView(rootView)
        }
    }
}
