/*
 * Binds a report-result card: avatar, time and formatted text, plus three tappable views that open
 * rule, contact and evidence routes. The card is read once per bind and captured by the click
 * lambdas, so each listener uses the card from the most recent bind. When the message or its card
 * is null, the text is formatted from a null input and every route extra is null.
 */
package app.message.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.ExtendedMessageBaseBinding
import viewclick.setClickListener
import app.image.ImageLoader
import app.message.bean.MessageUIBean
import router.Router
import chat.message.bind.MessageBinder
import textformat.TextFormatter

/**
 * 举报结果卡片 ViewHolder（使用 ViewBinding）
 *
 * 包含：
 * - 文本消息
 * - 规则帮助按钮（带跳转事件）
 * - 联系我们按钮（带跳转事件）
 * - 查看证据按钮（带跳转事件）
 */
class ReportResultViewHolder(
    private val binding: ExtendedMessageBaseBinding,
) : RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    private val TAG = "MessageSystemReportResultViewHolder"

    companion object Factory {
        private const val GONE_VALUE = View.GONE

        fun create(parent: ViewGroup): ReportResultViewHolder {
            val binding = ExtendedMessageBaseBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ReportResultViewHolder(binding)
        }
    }

    override fun bind(message: MessageUIBean?) {
        // 绑定头像
        MessageBinder.bindAvatarLayout(
            message,
            binding.avatarLayout.root,
            binding.container
        )

        // 绑定时间
        MessageBinder.bindCommon(message, binding.timeLayout.tvTime)

        // 头像
        ImageLoader.loadUrlDrawable(binding.avatarLayout.avatarImage, message?.memberAvatar)

        // 获取举报结果卡片数据
        val card = message?.reportResultCard

        // 消息正文
        binding.nameText.text = TextFormatter.format(card?.text)

        // 规则帮助按钮
        binding.image.visibility = if (card?.ruleBtn == true) View.VISIBLE else GONE_VALUE
        // The rule view is visible only when ruleBtn is true, so a null card or flag hides it. Its
        // listener is attached either way.
        binding.image.setClickListener {
            Router.build("/member/report_rule").navigate()
        }

        // 联系我们按钮
        binding.contentText.setClickListener {
            // report_id is null when there is no card; the key is still sent to the route.
            Router.open("/report/report_contact",
                "report_id" to if (card != null) card.reportId else null)
        }

        // 查看证据按钮
        binding.stateText.setClickListener {
            // The reason, illegal time and image extras each come from the card and are each null
            // without one.
            Router.open("/report/report_evidence",
                "report_reason" to if (card != null) card.reason else null,
                "report_time" to if (card != null) card.illegalTime else null,
                "report_images" to if (card != null) card.image else null)
        }
    }
}
