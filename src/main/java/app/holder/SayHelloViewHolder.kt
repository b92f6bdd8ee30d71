/*
 * Shows the greetings row of the conversation list: the shared binder fills name, time, content
 * and badge, while the avatar area shows either one static image or an animated group of two or
 * three avatars. bind picks the avatar mode from the size of the avatar list, and onAttach and
 * onDetach start and stop that animation. A tap routes by the bean's jumpSlidingCard flag and by
 * the source in the extension captured at creation.
 */
package app.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.conversation.binding.ItemSayHelloBinding
import app.image.ImageLoader
import com.obrovan.data.message.bean.ConversationMsgExt
import conversation.ui.ConversationUIBean
import app.chat.ConversationLogger
import binder.ConversationViewBinder
import router.Router

class SayHelloViewHolder(
    val binding: ItemSayHelloBinding,
    val conversationMsgExt: ConversationMsgExt?,
    val mSensorTag: String
) : BaseViewHolder(binding.root) {
    /**
     * Log tag for the avatar-count debug line in bind.
     */
    private val TAG = SayHelloViewHolder::class.java.simpleName

    companion object SayHelloViewHolderFactory {
        fun create(parent: ViewGroup, ext: ConversationMsgExt?, sensorTag: String): SayHelloViewHolder {
            val binding = ItemSayHelloBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            return SayHelloViewHolder(binding, ext, sensorTag)
        }
    }

    override fun bind(bean: ConversationUIBean?) {
        // The avatar view is not passed here because this holder fills the avatar area itself
        // below.
        ConversationViewBinder.bindBasic(
            bean,
            binding.nameView,
            timeView = binding.timeView,
            contentView = binding.contentView,
            badgeView = binding.badgeView
        )

        val sayHelloAvatars = bean?.sayHelloAvatars
        // A null bean or a null avatar list counts as zero avatars.
        val size = sayHelloAvatars?.size ?: 0
        ConversationLogger.logger().logDebug(TAG, "sayhello_group -> bindData :: sayHelloAvatars size = $size")
        when (size) {
            0 -> {
                binding.avatarView.visibility = View.VISIBLE
                binding.svgaView.visibility = View.GONE
                ImageLoader.loadUrlDrawable(
                    binding.avatarView,
                    bean?.memberAvatar,
                    needCircle = true,
                )
                binding.svgaView.stopPlay()
                // 兜底方案
            }
            // A single avatar uses the static image view. Stopping the animation keeps a recycled
            // row from still playing an animation left by an earlier two- or three-avatar bind.
            1 -> {
                binding.avatarView.visibility = View.VISIBLE
                binding.svgaView.visibility = View.GONE
                ImageLoader.loadUrlDrawable(
                    binding.avatarView,
                    sayHelloAvatars?.get(0),
                    needCircle = true,
                )
                binding.svgaView.stopPlay()
            }
            2 -> {
                binding.avatarView.visibility = View.GONE
                binding.svgaView.visibility = View.VISIBLE
                binding.svgaView.apply {
                    setmLoops(-1)

                    val a1: String = "avatar2"
                    val a2: String = "avatar3"
                    // Keys and images are parallel arrays matched by index, so avatar2 receives
                    // the first URL and avatar3 the second. Null entries are replaced with empty
                    // strings, so the arrays hold no null.
                    val key: Array<String> = arrayOf(a1, a2)
                    val image: Array<String> = arrayOf(
                        sayHelloAvatars?.get(0) ?: "",
                        sayHelloAvatars?.get(1) ?: ""
                    )

                    playAssetWithImages("say_hello_avatar_2.svga", key, image, true, null)
                }
            }
            3 -> {
                binding.avatarView.visibility = View.GONE
                binding.svgaView.visibility = View.VISIBLE
                binding.svgaView.apply {
                    setmLoops(-1)
                    val a1: String = "avatar4"
                    val a2: String = "avatar5"
                    val a3: String = "avatar6"
                    // Same pairing with three keys: avatar4, avatar5 and avatar6 take the first,
                    // second and third URLs.
                    val key: Array<String> = arrayOf(a1, a2, a3)
                    val image: Array<String> = arrayOf(
                        sayHelloAvatars?.get(0) ?: "",
                        sayHelloAvatars?.get(1) ?: "",
                        sayHelloAvatars?.get(2) ?: ""
                    )
                    playAssetWithImages("say_hello_avatar_3.svga", key, image, true, null)
                }
            }
        }

        // The sensor tag from the factory is appended, so rows built for different callers get
        // distinct descriptions.
        binding.root.contentDescription = "conversation_say_hello_item_root/SayHelloViewHolder/$mSensorTag"

        binding.root.setOnClickListener { onItemClick(bean, this) }
    }

    private fun onItemClick(bean: ConversationUIBean?, viewHolder: SayHelloViewHolder) {
        // Example: with jumpSlidingCard true and a null extension, source is null, which is not
        // live_room, so the swipe-card route opens with a null source. A null bean or a false flag
        // always goes to the say_hello route.
        if (bean != null && bean.jumpSlidingCard) {
            // 非直播间来源进入滑卡页，直播间来源进入招呼列表
            if (viewHolder.conversationMsgExt?.source != "live_room") {
                Router.build("/message/message_swipe_card")
                    .withParam("conversation_id", bean.conversationId)
                    .withParam("source", viewHolder.conversationMsgExt?.source)
                    .navigate()
            } else {
                Router.build("/message/say_hello")
                    .withParam("conversation_id", bean.conversationId)
                    .withParam("source", viewHolder.conversationMsgExt?.source)
                    .navigate()
            }
        } else {
            Router.build("/message/say_hello")
                .withParam("conversation_id", bean?.conversationId)
                .withParam("source", viewHolder.conversationMsgExt?.source)
                .navigate()
        }
    }

    /**
     * Svga开始播放
     */
    override fun onAttach() {
        // Only the two- and three-avatar cases make the animation view visible, so rows showing a
        // static avatar skip starting it.
        if (binding.svgaView.visibility != View.VISIBLE) return
        binding.svgaView.startAnimation()
    }


    /**
     * Svga停止播放
     */
    override fun onDetach() {
        // Stops without checking visibility, just as the zero- and one-avatar binds stop it
        // explicitly.
        binding.svgaView.stopPlay()
    }
}
