/*
 * Renders a greeting chat message row: the avatar, time and frame widgets go through
 * MessageBinder, the text is shown either as link text or with an inline voice-tag icon, the
 * bubble background follows the sender, and a footer lists the reward entries. The adapter calls
 * bind for each item. setTargetId only stores an id that the next bind passes to
 * MessageBinder.bindTargetVisibility, so it has to be called before bind to take effect. Tapping
 * the status icon opens a routed dialog on the current activity, and a long press on the content
 * hands the message to the shared popup.
 */
package app.message.holder

import app.binding4.AbstractChatMessageBinding
import app.binding4.TextOnlyBinding
import app.storage.AppContextHolder
import click.setOnClick
import app.message.R
import app.message.bean.MessageUIBean
import app.popup.PopupManager
import app.richtext.HtmlRenderer
import router.Router
import app.text.span.CenteredImageSpan
import util.DensityUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import chat.message.bind.MessageBinder
import chat.message.bind.VoiceTagMatcher
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class GreetingViewHolder(private val binding: AbstractChatMessageBinding) :
    RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    private val tag: String = GreetingViewHolder::class.java.simpleName

    /**
     * Empty until setTargetId is called, and read again on every bind.
     */
    private var targetId = ""

    override fun bind(message: MessageUIBean?) {
        MessageBinder.bindAvatarLayout(message, binding.avatarBinding.root, binding.nameLayout)
        MessageBinder.bindCommon(message, binding.timeBinding.tvTime, binding.avatarBinding.avatarImage)
        MessageBinder.bindTargetVisibility(
            message,
            targetId,
            binding.frameBinding.root,
            binding.frameBinding.secondImage,
            binding.frameBinding.firstImage
        )
        // Link text is used only for a non-null message whose shouldJump is true; a null message
        // takes the else branch and ends up showing an empty string.
        if (message != null && message.shouldJump()) {
            MessageBinder.bindLinkText(binding.messageText, message.textContent)
        } else {
            // The plain text is set first so that it stays visible when setContentWithEmoji finds
            // a tag but gets no drawable, because that path sets no text.
            binding.messageText.text = message?.textContent
            setContentWithEmoji(message?.textContent ?: "")
        }
        // The background is set on every bind so a recycled view never keeps the previous
        // message's side; a null message gets the other-side bubble.
        binding.contentLayout.setBackgroundResource(
            if (message?.isSelfMessage == true) R.drawable.msg_bubble_self else R.drawable.msg_bubble_other
        )
        // The dialog is looked up by route path when the icon is clicked. It is shown only when
        // the current activity is an AppCompatActivity and the route resolves to a DialogFragment;
        // otherwise the click does nothing.
        binding.statusIcon.setOnClick {
            val fragmentActivity = (AppContextHolder.currentActivity() as? AppCompatActivity)
            val fragmentManager = fragmentActivity?.supportFragmentManager
            if (fragmentManager != null) {
                val dialog = Router.find("/message/message_greetings_select_dialog") as? DialogFragment
                dialog?.show(fragmentManager, "MessageGreetingsSelectDialog")
            }
        }
        // The listener captures this bind's message, so a long press on a recycled view reports
        // the message it currently shows.
        binding.contentLayout.setOnLongClickListener { view -> handleLongClick(message, view) }
        bindAwards(message)
    }

    override fun setTargetId(targetId: String) {
        this.targetId = targetId
    }

    /**
     * tag.first is the matched substring and tag.second a drawable resource id. The first
     * occurrence of that substring is drawn as a 20dp icon through CenteredImageSpan, with 3dp top
     * padding instead of the 6dp used for plain text. Any exception falls back to the plain
     * content with the padding left unchanged.
     */
    fun setContentWithEmoji(content: String) {
        try {
            val tag = VoiceTagMatcher.findTag(content)
            if (tag != null && tag.second != null) {
                val d = ContextCompat.getDrawable(AppContextHolder.appContext(), tag.second)
                if (d != null) {
                    d.setBounds(
                        0,
                        0,
                        DensityUtils.dp(20),
                        DensityUtils.dp(20)
                    )
                    val span = SpannableString(content)
                    val drawableSpan =
                        CenteredImageSpan(d)
                    // If the tag text were missing from content, indexOf would return -1 and
                    // setSpan would throw; the catch then shows the plain text instead.
                    val start = span.indexOf(tag.first)
                    span.setSpan(
                        drawableSpan,
                        start,
                        start + tag.first.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    binding.messageText.setPadding(
                        DensityUtils.dp(10),
                        DensityUtils.dp(3),
                        DensityUtils.dp(10),
                        DensityUtils.dp(8)
                    )
                    binding.messageText.text = span
                }
            } else {
                binding.messageText.setPadding(
                    DensityUtils.dp(10),
                    DensityUtils.dp(6),
                    DensityUtils.dp(10),
                    DensityUtils.dp(8)
                )
                binding.messageText.text = content
            }
        } catch (e: Exception) {
            e.printStackTrace()
            binding.messageText.text = content
        }
    }

    /**
     * Rebuilds the footer on every bind. removeAllViews first drops rows left over from the
     * recycled item, then one row is inflated per reward. award_status values 0, 1 and 2 each pick
     * their own text color and background, and any other value keeps the layout defaults. The
     * reward content is rendered as HTML. A null or empty list hides the footer.
     */
    private fun bindAwards(message: MessageUIBean?) {
        val context = binding.root.context
        val inflater = LayoutInflater.from(context)
        val msgRewardList = message?.msgRewards
        val footer = binding.footerLayout
        footer.removeAllViews()
        if (msgRewardList != null && msgRewardList.isNotEmpty()) {
            footer.visibility = View.VISIBLE
            msgRewardList.forEach {
                val rewardBinding = TextOnlyBinding.inflate(inflater, footer, false)
                val rewardView = rewardBinding.root
                when (it.award_status) {
                    0 -> {
                        rewardBinding.secondText.setTextColor(
                            context.resources.getColor(
                                R.color.msg_award_text_status_0
                            )
                        )
                        rewardView.setBackgroundResource(R.drawable.msg_award_bg_status_0)
                    }
                    1 -> {
                        rewardBinding.secondText.setTextColor(
                            context.resources.getColor(
                                R.color.msg_award_text_status_1
                            )
                        )
                        rewardView.setBackgroundResource(R.drawable.msg_award_bg_status_1)
                    }
                    2 -> {
                        rewardBinding.secondText.setTextColor(
                            context.resources.getColor(
                                R.color.msg_award_text_status_2
                            )
                        )
                        rewardView.setBackgroundResource(R.drawable.msg_award_bg_status_2)
                    }
                }
                rewardBinding.secondText.text = HtmlRenderer.parseHtml(it.content, context)
                footer.addView(rewardView)
            }
        } else {
            footer.visibility = View.GONE
        }
    }

    companion object Factory {

        fun create(parent: ViewGroup): GreetingViewHolder {
            val binding =
                AbstractChatMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GreetingViewHolder(binding)
        }

        /**
         * Returns false, leaving the long press unhandled, when PopupManager holds no popup;
         * otherwise returns whatever showPopup reports.
         */
        private fun handleLongClick(msg: MessageUIBean?, view: View): Boolean {
            val popup = PopupManager.popup
            return if (popup != null) {
                popup.showPopup(view, msg)
            } else false
        }
    }
}
