/*
 * Builds the card in code as a vertical layout. The member and the source page come through the
 * constructor, not through arguments, so a system-recreated dialog has neither. In that case
 * onCreate dismisses it and onCreateView makes no view. Tapping "Say hi" reports the tap, opens
 * the chat route and closes the dialog.
 */
package com.ixradex.feature.live.room

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import analytics.Analytics
import app.image.ImageLoader
import app.messageswipe.model.MessageSwipeMemberInfo
import density.dp
import live.R
import router.Router

/**
 * A member's card (avatar, nickname, intro) offered in the room after following them: "Say hi"
 * opens the chat with them, reported with the page it came from.
 */
class AddFriendSwipeDialog2(
    private val messageSwipe: MessageSwipeMemberInfo? = null,
    private val fromPage: String = ""
) : DialogFragment() {

    companion object {
        const val TAG = "AddFriendSwipeDialog2"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, the dialog has no member: it closes.
        if (messageSwipe == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a member there is no view, which matches the dismissal in onCreate.
        val member = messageSwipe ?: return null
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(20.dp, 20.dp, 20.dp, 20.dp)
            addView(ImageView(context).also { ImageLoader.loadUrlDrawableWithDefaults(it, member.avatar, circleCrop = true) },
                LinearLayout.LayoutParams(72.dp, 72.dp))
            addView(TextView(context).apply { text = member.nickname; textSize = 17f })
            // The intro line appears only when the intro has text; the nickname line is always
            // added.
            if (!member.intro.isNullOrEmpty()) addView(TextView(context).apply { text = member.intro })
            addView(Button(context).apply {
                text = getString(R.string.add_friend_say_hi)
                setOnClickListener { sayHi(member) }
            })
        }
    }

    /**
     * A missing member id or conversation id is sent as an empty string, both in the report and in
     * the route parameters.
     */
    private fun sayHi(member: MessageSwipeMemberInfo) {
        Analytics.get().track("/feature/live/add_friend_swipe/say_hi") {
            this["target_id"] = member.id ?: ""
            this["from_page"] = fromPage
        }
        Router.route("/message/message_detail")
            .param("key_conversation_id", member.conversationId ?: "")
            .param("key_create_chat", true)
            .param("key_target_id", member.id ?: "")
            .param("key_source", fromPage)
            .open()
        // The dialog closes after the chat route is opened, allowing state loss so that a saved
        // state does not stop it.
        dismissAllowingStateLoss()
    }
}
