/*
 * Same as PokeSendAction except that EventSingleTeamPeach is posted with true, using the same
 * target lookup.
 */
package app.live.repo

import app.event.EventSingleTeamPeach
import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

class PokeSendWithFlagAction(
    private val customMsg: Ref.ObjectRef<CustomMsg>,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        // The order is target_id, then poke_target_id, then an empty string.
        var target = customMsg.element?.target_id ?: customMsg.element?.poke_target_id ?: ""
        EventBus.getDefault().post(EventSingleTeamPeach(target, true))
    }
}
