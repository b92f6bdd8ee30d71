package app.live.repo

import com.obrovan.core.liveroom.ui.chat.event.EventUpgradeSingleTeam
import org.greenrobot.eventbus.EventBus

/**
 * Posts EventUpgradeSingleTeam(2), the same event as UpgradeSingleTeamAction, and ignores its
 * argument.
 */
class UpgradeSingleTeamAction2 : (Any) -> Unit {
    override fun invoke(p1: Any) {
        EventBus.getDefault().post(EventUpgradeSingleTeam(2))
    }
}
