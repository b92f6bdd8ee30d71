/*
 * Binds a confession-card message. bind fills the avatar and time, loads the two member avatars,
 * and sets a tap handler on the card that opens a detail dialog with the card's names, time and
 * description. setFragmentManager must be called before the tap, because the handler reads
 * fragmentManager only when clicked. With no manager set, the tap does nothing.
 */
package app.message.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.AvatarMessageBaseBinding
import viewext.onClick
import app.image.ImageLoader
import app.message.bean.MessageUIBean
import com.pelvinix.ixradex.feature.message.detail.fragment.confession.Message1v1GiftCheckDialog
import chat.message.bind.MessageBinder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 表白卡片消息视图容器类，用于管理表白卡片消息绑定视图的ViewHolder
 * @property binding 消息基础绑定视图对象
 * @constructor 创建一个新的表白卡片消息视图容器，与绑定对象关联
 */
class ConfessionCardViewHolder(
    val binding: AvatarMessageBaseBinding
) : RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    companion object {
        /**
         * 创建 ConfessionCardViewHolder 实例
         * @param parent 父视图
         * @return ConfessionCardViewHolder 实例
         */
        fun create(parent: ViewGroup): ConfessionCardViewHolder {
            val binding = AvatarMessageBaseBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ConfessionCardViewHolder(binding)
        }
    }

    /**
     * Stays null until setFragmentManager is called; it is read at tap time, not bind time.
     */
    private var fragmentManager: androidx.fragment.app.FragmentManager? = null

    /**
     * 设置FragmentManager（用于显示对话框）（实现接口方法）
     * @param fragmentManager Fragment管理器
     */
    override fun setFragmentManager(fragmentManager: androidx.fragment.app.FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    /**
     * 绑定数据到视图
     * @param msg 消息数据对象
     */
    override fun bind(msg: MessageUIBean?) {
        MessageBinder.bindAvatarLayout(msg, binding.avatarLayout.root, binding.bodyLayout);
        MessageBinder.bindCommon(msg, binding.timeLayout.tvTime, binding.avatarLayout.avatarImage)

        // Card fields are read null-safely: a missing card loads null URLs, and the dialog gets
        // empty strings.
        val confessionCard = msg?.confessionCard
        ImageLoader.loadUrlDrawable(binding.leftImage, confessionCard?.leftMemberAvatarUrl)
        ImageLoader.loadUrlDrawable(binding.rightImage, confessionCard?.rightMemberAvatarUrl)


        binding.contentLayout.onClick {
            fragmentManager?.let {
                // confessionTime is treated as seconds and multiplied by 1000 for Date. For
                // example, "90" becomes 90000 ms. A null or non-numeric value becomes 0, the
                // epoch. Locale.US fixes the digit format, and the time zone is the device
                // default.
                Message1v1GiftCheckDialog.show(
                    it,
                    confessionCard?.leftMemberAvatarUrl.orEmpty(),
                    confessionCard?.rightMemberAvatarUrl.orEmpty(),
                    confessionCard?.leftMemberNickname.orEmpty(),
                    confessionCard?.rightMemberNickname.orEmpty(),
                    SimpleDateFormat(
                        "yyyy/MM/dd HH:mm",
                        Locale.US
                    ).format(
                        Date(
                            (confessionCard?.confessionTime?.let { it.toLongOrNull() }
                                ?: 0L) * 1000
                        )
                    ),
                    confessionCard?.desc.orEmpty()
                )
            }
        }
    }

    private var targetId: String = ""

    /**
     * 设置目标ID（实现接口方法）
     * @param targetId 目标ID
     */
    override fun setTargetId(targetId: String) {
        this.targetId = targetId
    }
}
