/*
 * Shows a game reward card and decides what a tap opens. bind fills the icon and texts from the
 * message's game card, then derives an accessibility label from the schema. A tap with a schema
 * routes to that URI, adding conversation, target and source parameters it lacks. Without a
 * schema, it opens the game URL in a web dialog, but only when a fragment manager, conversation id
 * and target id are all present; otherwise it logs an analytics event. setFragmentManager and
 * setTargetId must run before taps for those paths to work.
 */
package app.message.holder

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.binding4.BarrierStateBinding
import webview.config.LoggerFactory
import app.image.ImageLoader
import app.message.bean.MessageUIBean
import router.RouteNavigator
import app.text.StringUtils
import ext.setViewClick
import chat.message.bind.MessageBinder
import com.obrovan.core.webview.WebTransparentDialogFragment

class GameRewardViewHolder(private val binding: BarrierStateBinding) : RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    /**
     * Null until setFragmentManager runs; while null, the web dialog path silently does nothing.
     */
    private var fragmentManager: FragmentManager? = null
    /**
     * Read only when the card is tapped, so a later setTargetId call still takes effect.
     */
    private var targetId: String? = null

    companion object {
        fun create(parent: ViewGroup): GameRewardViewHolder {
            val binding = BarrierStateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GameRewardViewHolder(binding)
        }
    }

    override fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    override fun bind(message: MessageUIBean?) {
        MessageBinder.bindAvatarLayout(message, binding.innerBinding.root, binding.container)
        val tvTime = binding.innerSecondBinding.tvTime
        MessageBinder.bindCommon(message, tvTime, binding.innerBinding.avatarImage)
        val penguinGameCard = message?.penguinGameCard
        ImageLoader.loadUrlDrawable(binding.icon, penguinGameCard?.icon)
        binding.labelSecond.text = penguinGameCard?.game_name
        binding.labelThird.text = penguinGameCard?.title
        binding.labelFirst.text = penguinGameCard?.content
        val schema = penguinGameCard?.schema
        LoggerFactory.logger().d("MessageGameRewardCardViewHolder", "finger_guessing -> bindData :: schema = $schema")
        val gameUrl = penguinGameCard?.game_url
        if (!StringUtils.isBlankOrNull(schema)) {
            var name = schema
            if (name != null && name.contains("?")) {
                name = name.substring(0, name.indexOf("?"))
            }
            if (name != null && name.contains("/")) {
                name = name.substring(name.lastIndexOf("/") + 1)
            }
            LoggerFactory.logger().v("MessageGameRewardCardViewHolder", "finger_guessing -> bindData :: name = $name")
            binding.stateLayout.contentDescription = "constraint_game_info/$name/MessageGameRewardCardViewHolder"
        }
        binding.stateLayout.setViewClick {
            if (!StringUtils.isBlankOrNull(schema)) {
                var builder = Uri.parse(schema).buildUpon()
                if (schema == null || !schema.contains("conversation_id=")) {
                    builder = builder.appendQueryParameter("conversation_id", message?.conversationId ?: "")
                }
                if (schema == null || !schema.contains("target_id=")) {
                    builder = builder.appendQueryParameter("target_id", targetId ?: "")
                }
                if (schema == null || !schema.contains("source=")) {
                    builder = builder.appendQueryParameter("source", "conversation")
                }
                val uri = builder.build()
                RouteNavigator.navigateTo(uri)
            } else {
                val url = gameUrl
                val conversationId = message?.conversationId
                val targetId2 = targetId
                // Both ids must be non-empty before the URL is built. The conversation and target
                // ids are appended to the game URL as a fresh query string.
                if (!conversationId.isNullOrEmpty() && !targetId2.isNullOrEmpty()) {
                    val url2 = "$url?conversation_id=$conversationId&target_id=$targetId"
                    fragmentManager?.let { WebTransparentDialogFragment.show(url2, true, it) }
                } else {
                    // When either id is missing, nothing opens; the event records the two values
                    // instead.
                    Analytics.instance().track("/message/penguin/error") {
                        put("conversation_id", conversationId)
                        put("target_id", targetId2)
                    }
                }
            }
        }
    }

    /**
     * Stores the id used both in schema parameters and in the web URL.
     */
    override fun setTargetId(targetId: String) {
        this.targetId = targetId
    }
}
