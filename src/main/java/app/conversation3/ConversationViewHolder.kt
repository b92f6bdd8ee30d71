/*
 * Binds one SayHelloBean to a greeting row: an avatar with live or online state, an info line of
 * location, sex icon and age, the nickname, preview and time, an unread badge, tag markers and a
 * medal. bind is the full path and calls bindAvatar and bindInfo first. bindAvatar is also called
 * on its own for member-status payload refreshes. Click handlers are set again on each bind and
 * capture that bind's item, so a recycled row acts on its current data.
 */
package app.conversation3

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.conversation2.ConversationPopupMenu
import app.event.model.EventUnreadSayHelloConversation
import app.text.span.CenteredImageSpan
import avatar.AvatarLoader
import chat.greeting.SayHelloBean
import databinding.GreetingItemBinding
import util.dp2px
import eventbus.EventBusHelper
import icons.Icons
import app.core.getLogger
import router.Router
import ui.marker.MarkerAdapter
import utils.appContext
import ui.onViewClick

class ConversationViewHolder(
    private val binding: GreetingItemBinding,
    private val sensorTag: String
) : RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        fun create(parent: ViewGroup, sensorTag: String): ConversationViewHolder {
            val binding = GreetingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ConversationViewHolder(binding, sensorTag)
        }
    }

    private val TAG = ConversationViewHolder::class.java.simpleName

    fun bind(data: SayHelloBean) {
        bindAvatar(data)
        bindInfo(data)
        binding.tvNickname.text = data.nickname
        // preview is parsed as HTML, so any markup in it is rendered as styled text.
        binding.tvPreview.text = Html.fromHtml(data.preview)
        binding.tvTime.text = data.lastTime
        // Counts above 99 are capped in the text, so 100 shows as 99+ and 5 shows as 5; a count of
        // 0 or below hides the badge on the next line.
        binding.tvUnreadCount.text = if (data.unread > 99) "99+" else data.unread.toString()
        binding.tvUnreadCount.visibility = if (data.unread > 0) View.VISIBLE else View.GONE

        binding.root.setOnClickListener {
            getLogger().logDebug(TAG, "say hello clicked item chatId = ${data.conversationId}")
            // An empty conversationId makes the click do nothing beyond logging.
            if (data.conversationId.isNotEmpty()) {

                // With unread messages, an EventUnreadSayHelloConversation is posted before
                // navigating to the detail screen.
                if (data.unread > 0) {
                    EventBusHelper.post(EventUnreadSayHelloConversation(data.conversationId, data.memberId))
                }

                Router.build("/message/message_detail")
                    .put("key_conversation_id", data.conversationId)
                    .navigate()
            }
        }

        //长按事件
        binding.root.setOnLongClickListener {
            ConversationPopupMenu.show2(binding.root, false, data.conversationId, data.memberId)
            // Returning true consumes the long press, so it does not also fire the click listener.
            true
        }

        // 处理标签
        val tagList = data.userTags
        // Null or empty userTags hides the marker list; otherwise a new MarkerAdapter is built on
        // every bind.
        if (tagList.isNullOrEmpty()) {
            binding.rvMarkers.visibility = View.GONE
        } else {
            binding.rvMarkers.visibility = View.VISIBLE
            binding.rvMarkers.adapter = MarkerAdapter(
                binding.root.context,
                tagList,
                data.memberId,
                sensorTag
            )
        }

        // 处理勋章
        binding.ivMedal.visibility = if (data.hasPreviewMedalDebris()) View.VISIBLE else View.GONE
        // The medal image is reset to the placeholder on every bind, whether or not it is visible.
        binding.ivMedal.setImageResource(Icons.PLACEHOLDER)
    }

    /**
     * 会员状态更新时，单独刷新头像部分（不刷新整个Item）
     */
    fun bindAvatar(data: SayHelloBean) {
        // A null memberStatus makes both flags false, so the avatar takes the not-living branch.
        val isOnline = data.memberStatus?.isOnline == 1
        val isLiving = data.memberStatus?.streamStatus == 1
        AvatarLoader.load(binding.ivAvatar, data.avatarUrl)
        binding.ivAvatar.setAvatarVisible(View.VISIBLE)

        // Living members get the SVGA living asset plus the wave and the border, each made visible
        // and animated.
        if (isLiving) {
            binding.ivAvatar.setLivingStatusSVGAAssets("live_status_light_blue.svga")
            binding.ivAvatar.setLivingStatusVisible(View.VISIBLE)
            binding.ivAvatar.setWaveVisible(View.VISIBLE)
            binding.ivAvatar.setAvatarBorderVisible(View.VISIBLE)
            binding.ivAvatar.startLivingAnimation()
            binding.ivAvatar.startWaveAnimation()
        } else {
            // Otherwise, running animations are stopped and the living overlays are hidden with
            // INVISIBLE, which keeps their layout space.
            binding.ivAvatar.setLivingStatusVisible(View.INVISIBLE)
            binding.ivAvatar.setWaveVisible(View.INVISIBLE)
            binding.ivAvatar.setAvatarBorderVisible(View.INVISIBLE)
            binding.ivAvatar.stopAnimations()
            // After the stop, online members get the online animation.
            if (isOnline) {
                binding.ivAvatar.startOnlineAnimation()
            } else {
                binding.ivAvatar.startLivingAnimation()
            }
        }

        // The click listener is set here rather than in bind, so a member-status payload refresh
        // also updates where an avatar click leads.
        binding.ivAvatar.onViewClick {
            if (isLiving) {
                // isLiving is true only when memberStatus is non-null, so these fields are read
                // from a status that is present; the route records conversation as the source.
                Router.navigate(
                    "/live/join_live_room",
                    "room_id" to data.memberStatus?.roomId,
                    "live_id" to data.memberStatus?.liveStreamId,
                    "mode" to data.memberStatus?.streamMode,
                    "source" to "conversation",
                    "follow_who" to data.memberId,
                    "sensors_prop.recom_id" to data.memberStatus?.recommend
                )
            } else {
                Router.navigate(
                    "/member/member_detail",
                    "target_id" to data.memberId
                )
            }
        }
    }

    /**
     * 绑定 info 数据
     */
    fun bindInfo(data: SayHelloBean) {
        var location: String? = data.locationName
        var sex: Int? = data.sex
        var age: Int? = data.age
        var nickname: String? = data.nickname
        getLogger().logDebug(TAG, "nickname = $nickname ,locationName = $location ,sex = $sex ,age = $age")
        val sb = SpannableStringBuilder()
        // Example: with location Rome, sex 1 and age 25, the text is Rome · then a space replaced
        // by the male icon, then 25.
        if (!location.isNullOrEmpty()) {
            sb.append(location)
            sb.append(" · ")
        }

        // Only sex 1 picks the male icon; null or any other value falls to the female icon.
        val drawable = if (sex != null && sex == 1) {
            ContextCompat.getDrawable(appContext, Icons.MALE)
        } else {
            ContextCompat.getDrawable(appContext, Icons.FEMALE)
        }

        if (drawable != null) {
            // The icon replaces one appended space: with Rome · already in the builder, len is 7
            // and the span covers index 7 to 8.
            val len: Int = sb.length
            sb.append(" ")
            drawable.setBounds(0, 0, dp2px(12), dp2px(12))
            sb.setSpan(CenteredImageSpan(drawable), len, len + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // A null age is appended as the text null, because toString on a nullable Int gives that
        // string.
        sb.append(age.toString())

        binding.tvInfo.text = sb

    }

}
