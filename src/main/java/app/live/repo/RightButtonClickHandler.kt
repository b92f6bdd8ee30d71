/*
 * Handles a click on a chat message's right button by switching on button.action. Case 1 posts
 * EventOpenSingleTeamTask, case 2 sends a gift, case 3 posts a bag panel event, and any other
 * value goes to chatMsgRepoImpl.runAction with action_content. After the branch, it posts
 * EventOpenH5Url with the shared message's h5_url.
 */
package app.live.repo

import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import com.obrovan.core.liveroom.ui.chat.bean.RightButton
import com.obrovan.core.liveroom.ui.chat.event.EventOpenH5Url
import com.obrovan.core.liveroom.ui.chat.event.EventOpenSingleTeamTask
import app.chat.event.MessagePanelContent
import eventbus.EventBusHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

class RightButtonClickHandler(private val button: RightButton, private val chatMsgRepoImpl: ChatMsgRepoImpl, private val customMsg: Ref.ObjectRef<CustomMsg>) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when(button.action) {
            1 -> EventBus.getDefault().post(EventOpenSingleTeamTask())
            // The request runs in a GlobalScope coroutine, so invoke returns before it finishes.
            // If getRoom() is null, each id is sent as the text "null". The count is fixed at 1,
            // with a single target, or an empty string.
            2 -> GlobalScope.launch(VB.b0_2.b()) {
                chatMsgRepoImpl.getGiftApi().sendGift(
                    "${chatMsgRepoImpl.getRoom()?.liveId}",
                    "${chatMsgRepoImpl.getRoom()?.roomId}",
                    "${chatMsgRepoImpl.getRoom()?.mode}",
                    "${button.gift_id}", "live_room",
                    1,
                    listOf(button.target_id ?: ""),
                    chatMsgRepoImpl.getChatMsgModel()?.extBean?.toMap() ?: mapOf()
                ).await(handleError = true)
            }
            3 ->{
                val postEvent = MessagePanelContent()
                postEvent.id = "bag"
                // For example, roomId 42 gives "42", and a null room or roomId gives "0".
                postEvent.extra = "${chatMsgRepoImpl.getRoom()?.roomId ?: 0L}"
                EventBusHelper.post(postEvent)
            }
            else -> chatMsgRepoImpl.runAction(button.action, button.action_content)
        }
        // This runs after every branch, even when h5_url is null. For case 2 it runs without
        // waiting for the gift request.
        EventBus.getDefault().post(EventOpenH5Url(customMsg.element?.h5_url))
    }
}
