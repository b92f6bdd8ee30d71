/*
 * Shows a time tip row: the shared time label comes from MessageBinder, and the footer carries a
 * fixed localized tip text. create inflates the footer layout without attaching it.
 */
package app.message.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.FooterBaseBinding
import app.res.StringIds
import app.i18n.ResourceHelper
import app.message.bean.MessageUIBean
import chat.message.bind.MessageBinder

class TimeTipViewHolder(private val binding: FooterBaseBinding) : RecyclerView.ViewHolder(binding.root), MessageItemHolder {
    override fun bind(message: MessageUIBean?) {
        val tvTime = binding.timeLayout.tvTime
        // Only the time view is passed, since this row has no avatar to bind.
        MessageBinder.bindCommon(message, tvTime)
        // The text is looked up against the view's own context, so it follows that context's
        // language resources.
        binding.footerText.text = ResourceHelper.getStringForContext(binding.root.context, StringIds.timeTipText)
    }

    companion object {
        fun create(parent: ViewGroup): TimeTipViewHolder {
            val binding = FooterBaseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TimeTipViewHolder(binding)
        }
    }
}
