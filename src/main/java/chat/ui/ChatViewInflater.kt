/*
 * Inflates a LiveRoomItemBinding on each call and attaches its root to the given
 * BottomFloatChatMsgView, which also supplies the inflater's context.
 */
package chat.ui

import android.view.LayoutInflater
import app.ui.binding.LiveRoomItemBinding
import com.obrovan.core.liveroom.ui.chat.ui.view.BottomFloatChatMsgView

class ChatViewInflater(private val view: BottomFloatChatMsgView) : () -> LiveRoomItemBinding {

    override fun invoke(): LiveRoomItemBinding {
        return LiveRoomItemBinding.inflate(LayoutInflater.from(view.context), view, true)
    }

}
