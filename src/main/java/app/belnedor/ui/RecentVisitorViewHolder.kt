/*
 * Fills a state list item with a visitor's circular avatar, nickname, HTML-rendered preview and
 * last-visit time, then shows exactly one of two action layouts. Rows with a usable conversation
 * id show the chat layout, and all others show the greeting layout. Button labels come from the
 * remote translation config and fall back to string resources when absent.
 */
package app.belnedor.ui

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.i18n.ResourceHelper
import app.image.ImageLoader
import app.belnedor.R
import app.ui.databinding.StateListItemBinding
import app.visitor.RecentVisitorBean
import appconfig.AppConfigHolder

/**
 * 最近访客列表项，对应布局 [StateListItemBinding]。
 */
class RecentVisitorViewHolder(
    val binding: StateListItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: RecentVisitorBean) {
        ImageLoader.loadUrlDrawable(binding.imageFirst, data.avatarUrl, needCircle = true)
        binding.textThird.text = data.nickname
        val span = Html.fromHtml(data.preview)
        binding.textFourth.text = span
        binding.textFifth.text = data.lastTime

        // Both layouts are hidden first because holders are recycled, and otherwise a previous
        // row's button could stay visible.
        binding.stateLayoutFirst.visibility = View.GONE
        binding.stateLayoutSecond.visibility = View.GONE

        if (hasTargetId(data.conversationId)) {
            val chatText = AppConfigHolder.AppInfo.config.setting.translationConfig?.recentVisitorChatButton?.value
                ?: ResourceHelper.getString(binding.root.context, R.string.vip_give_up)
            binding.textFirst.text = chatText
            binding.stateLayoutFirst.visibility = View.VISIBLE
        } else {
            val helloText = AppConfigHolder.AppInfo.config.setting.translationConfig?.recentVisitorHiButton?.value
                ?: ResourceHelper.getString(binding.root.context, R.string.dialog_hello_content)
            binding.textSecond.text = helloText
            binding.stateLayoutSecond.visibility = View.VISIBLE
        }
    }

    private fun hasTargetId(targetId: String): Boolean {
        // Empty and "0" both mean no conversation, so an id of "0" selects the greeting button.
        return targetId.isNotEmpty() && targetId != "0"
    }

    companion object {
        /**
         * Inflates without attaching to the parent, because RecyclerView attaches the view itself.
         */
        fun create(parent: ViewGroup): RecentVisitorViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = StateListItemBinding.inflate(inflater, parent, false)
            return RecentVisitorViewHolder(binding)
        }
    }
}
