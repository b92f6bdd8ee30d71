package effect

import com.obrovan.data.message.bean.BeFriendEffectData
import eventbus.BaseEvent

/** Plays the "became friends" effect; source names the screen it is for ("live_room", "conversation"). */
class BeFriendEffectEvent(val effectData: BeFriendEffectData?, val source: String) : BaseEvent()
