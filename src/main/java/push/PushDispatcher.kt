/*
 * Handles an intent from a tapped push notification. It reads the action type, a JSON content
 * string and two notification ids from the extras, then reports the receipt to analytics. It then
 * routes to a screen chosen by the action type, parsing the content into a matching bean where
 * needed. Last, it reports a click. The handler runs on Dispatchers.Default, and most routing
 * calls switch to Main first.
 */
package push

import analytics.Analytics
import android.content.Intent
import app.logging2.LoggerFacade
import app.push.PushManager
import com.pelvinix.ixradex.push.bean.PushBeanLiveRoom
import com.pelvinix.ixradex.push.bean.PushBeanMessage
import com.pelvinix.ixradex.push.bean.PushBeanMomentDetail
import com.pelvinix.ixradex.push.bean.PushBeanNewFriends
import com.pelvinix.ixradex.push.bean.PushBeanUserInfo
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import notification.PushMessageSender
import router.Router

object PushDispatcher {

    private val TAG = PushDispatcher::class.java.simpleName

    /**
     * The caller suspends until routing and the click report finish. JSON parsing stays off the
     * main thread, and only the wrapped navigation calls move to Main.
     */
    suspend fun handlePush(intent: Intent): Unit = withContext(Dispatchers.Default) {
        intent.let {
            val actionType = it.getStringExtra("fcm_action_type")
            val actionContent = it.getStringExtra("fcm_action_content")
            // A missing notify_id becomes an empty string, so analytics and reportPush always get
            // a non-null id. A missing notification_notify_id defaults to 0.
            val notifyId = it.getStringExtra("notify_id") ?: ""
            val notifyId1 = it.getIntExtra("notification_notify_id", 0)

            LoggerFacade.logDebug(
                TAG,
                "handlePush :: actionType = $actionType, actionContent = $actionContent, notificationID = $notifyId"
            )
            // Report Push Receive
            Analytics.getInstance().track("/base/push/receive") {
                put("foreground ", "false")
                // A null action type or content is sent to analytics as an empty string.
                put("intent_type", actionType ?: "")
                put("content", actionContent ?: "")
                put("push_message_id", notifyId)
            }

            // The when has no else branch. A null or unlisted action type does no routing but
            // still reaches the click report below.
            when (actionType) {

                "member_detail" -> {
                    // The parsed bean is nullable. If parsing yields null, the route still runs,
                    // with a null target_id.
                    val pushBeanUserInfo = JsonParser.fromJson(actionContent, PushBeanUserInfo::class.java)
                    withContext(Dispatchers.Main) {
                        Router.post(
                            "/member/member_detail",
                            "target_id" to pushBeanUserInfo?.targetId,
                            "source" to "push"
                        )
                    }
                }

                "moment_detail" -> {
                    val pushBeanMomentDetail = JsonParser.fromJson(actionContent, PushBeanMomentDetail::class.java)
                    withContext(Dispatchers.Main) {
                        // As with member_detail, a null bean still opens the detail route, with a
                        // null moment_id.
                        Router.route("/moment/detail").param("moment_id", pushBeanMomentDetail?.momentId).execute()
                    }
                }

                "new_friends_list" -> {
                    val pushBeanNewFriends = JsonParser.fromJson(actionContent, PushBeanNewFriends::class.java)
                    val conversationId = pushBeanNewFriends?.conversationId
                    // Routes only when the conversation id is non-null and non-empty. This call is
                    // not wrapped in Main, so it runs on Default.
                    if (!conversationId.isNullOrEmpty()) {
                        Router.post("/message/say_hello", "conversation_id" to conversationId)
                    }
                }

                "recent_visitor" -> {
                    // Also called without switching to Main.
                    Router.get("/message/recent_visitors")
                }

                "message" -> {
                    val pushMessageBean = JsonParser.fromJson(actionContent, PushBeanMessage::class.java)
                    // If the content does not parse into a message bean, nothing is sent.
                    pushMessageBean?.let {
                        withContext(Dispatchers.Main) {
                            PushMessageSender.sendPush(it)
                        }
                    }
                }

                "live_room" -> {
                    val pushBeanLiveRoom = JsonParser.fromJson(actionContent, PushBeanLiveRoom::class.java)
                    withContext(Dispatchers.Main) {
                        // recomId and memberId fall back to an empty string, while room_id,
                        // live_id and mode are passed as they are, even if null.
                        Router.route("/live/join_live_room")
                            .param("room_id", pushBeanLiveRoom?.roomId)
                            .param("live_id", pushBeanLiveRoom?.liveId)
                            .param("mode", pushBeanLiveRoom?.mode)
                            .param("source", "push")
                            .param("sensors_prop.recom_id", pushBeanLiveRoom?.recomId ?: "")
                            .param("follow_who", pushBeanLiveRoom?.memberId ?: "")
                            .execute()
                    }
                }

                "follow_list" -> {
                    withContext(Dispatchers.Main) {
                        // follow_list and followed_list open the same route and differ only in
                        // tab_type: "follow" here, "fans" below.
                        Router.post("/member/follow", "tab_type" to "follow")
                    }
                }

                "followed_list" -> {
                    withContext(Dispatchers.Main) {
                        Router.post("/member/follow", "tab_type" to "fans")
                    }
                }
            }
            // Runs after every branch, including unmatched action types. It is skipped only if an
            // earlier step throws.
            PushManager.reportPush(notifyId, notifyId1, "click")
        }
    }
}
