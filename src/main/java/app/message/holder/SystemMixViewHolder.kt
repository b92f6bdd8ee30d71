/*
 * Shows a system message whose mixed template content is laid out in a nested RecyclerView. bind
 * sets the avatar layout, time and avatar image. It then passes the RecyclerView and
 * message?.systemTemplateMix to MessageBinder.bindSystemTemplate, which receives null when the
 * message or its mix is absent.
 */
package app.message.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.RecyclerMessageBinding
import app.image.ImageLoader
import app.message.bean.MessageUIBean
import chat.message.bind.MessageBinder

/**
 * 系统混合消息 ViewHolder（使用 ViewBinding）
 *
 * 混合内容通过 RecyclerView 展示
 */
class SystemMixViewHolder(private val binding: RecyclerMessageBinding) :
    RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    private val TAG = SystemMixViewHolder::class.java.simpleName

    companion object Factory {
        /**
         * Inflates without attaching to parent, because RecyclerView adds item views itself.
         */
        fun create(parent: ViewGroup): SystemMixViewHolder {
            val binding = RecyclerMessageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SystemMixViewHolder(binding)
        }
    }

    override fun bind(message: MessageUIBean?) {
        // 绑定头像
        MessageBinder.bindAvatarLayout(
            message,
            binding.avatarInclude.root,
            binding.contentLayout
        )

        // 绑定时间
        MessageBinder.bindCommon(message, binding.timeInclude.tvTime)

        // 头像
        ImageLoader.loadUrlDrawable(binding.avatarInclude.avatarImage, message?.memberAvatar)

        // 绑定混合模板到 RecyclerView
        MessageBinder.bindSystemTemplate(binding.recyclerView, message?.systemTemplateMix)
    }
}
