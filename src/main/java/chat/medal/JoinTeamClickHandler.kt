/*
 * Click handler that ignores its argument and passes a new EventJoinSingleTeam to c_2.c().l.
 */
package chat.medal

import ND.c_2
import com.obrovan.core.liveroom.ui.chat.event.EventJoinSingleTeam

val JoinTeamClickHandler: (Any) -> Unit
    get() = {
        c_2.c().l(EventJoinSingleTeam())
    }
