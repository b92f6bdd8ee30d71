package app.live.repo

import com.obrovan.core.liveroom.ui.chat.event.EvenShowTreasureBox
import org.greenrobot.eventbus.EventBus

/**
 * Click action that ignores its argument and posts EvenShowTreasureBox on the default EventBus.
 */
class ShowTreasureBoxAction : (Any) -> Unit {
    override fun invoke(p1: Any) {
        EventBus.getDefault().post(EvenShowTreasureBox())
    }
}
