/*
 * Handles a URI that opens the add-friend check dialog. It passes on the target id and a
 * conversation extension built from the live room the router returns, if any.
 */
package app.message.handler

import android.net.Uri
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.message.bean.ConversationMsgExt
import schema.UriHandler
import webview.config.LoggerFactory
import router.Router
import app.text.StringUtils

/**
 * 加为好友引导
 */
class MessageBeFriendHandler : UriHandler {
    override fun handle(uri: Uri) {
        val targetUid = uri.getQueryParameter("target_id")
        val chatId = uri.getQueryParameter("chat_id")
        LoggerFactory.getLogger().i("MessageBeFriendHandler", "targetId = $targetUid, chatId = $chatId")
        val params = Router.get("/live/get_live_room") as? LiveRoom
        // With a live room, the extension carries its room id, live id and mode with source
        // live_room; otherwise a default extension is used.
        val msgExt = params?.let {
            ConversationMsgExt(it.roomId, it.liveId, it.mode, "live_room")
        } ?: ConversationMsgExt()
        // Conversation is set as the source only when no source was filled in.
        if (StringUtils.isEmpty(msgExt.source)) {
            msgExt.source = "conversation"
        }
        msgExt.conversationId = chatId
        Router.navigate(
            "/live/add_friend_check_dialog",
            "target_id" to targetUid,
                "conversation_msg_ext" to msgExt
        )
    }
}
