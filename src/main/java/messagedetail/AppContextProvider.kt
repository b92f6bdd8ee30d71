package messagedetail

import event.GameConfessionEvent
import eventbus.EventBusHelper
import router.Route

/** The chat screen's route handlers. */
object AppContextProvider {
    /** The game list's confession game ("/game/game_click_confession"): the open chat shows its page. */
    fun joinLiveRoom(r: Route) {
        EventBusHelper.post(
            GameConfessionEvent(r.getString("conversation_id").orEmpty(), r.getString("target_id").orEmpty(), r.getString("confession_url").orEmpty())
        )
    }
}
