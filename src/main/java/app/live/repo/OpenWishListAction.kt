/*
 * Click action that ignores its argument and posts EventOpenWishListEvent on the default EventBus.
 */
package app.live.repo

import com.obrovan.core.liveroom.ui.chat.event.EventOpenWishListEvent
import org.greenrobot.eventbus.EventBus

class OpenWishListAction: (Any) -> Unit {
    override fun invoke(p1: Any) {
        EventBus.getDefault().post(EventOpenWishListEvent())
    }
}
