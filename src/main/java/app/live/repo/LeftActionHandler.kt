/*
 * Click handler that reads the left-action settings from the shared CustomMsg and passes them to
 * chatMsgRepoImpl.runAction.
 */
package app.live.repo

import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import kotlin.jvm.internal.Ref

/**
 * 左侧按钮点击事件处理
 */
class LeftActionHandler(private val chatMsgRepoImpl: ChatMsgRepoImpl,private val customMsg: Ref.ObjectRef<CustomMsg>) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        // A null message, ui or left_action falls back to action 0, while content stays null.
        val action = customMsg.element?.ui?.left_action ?: 0
        val content = customMsg.element?.ui?.left_action_content
        chatMsgRepoImpl.runAction(action, content)
    }
}
