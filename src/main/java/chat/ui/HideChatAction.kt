/*
 * Plays the given BottomFloatChatMsgView's exit animation each time this function object is
 * invoked.
 */
package chat.ui

import com.obrovan.core.liveroom.ui.chat.ui.view.BottomFloatChatMsgView

class HideChatAction(private val view: BottomFloatChatMsgView) : () -> Unit {

    override fun invoke() {
        BottomFloatChatMsgView.accessPlayExitAnimation(view)
    }

}
