/*
 * Game event listeners for the room fragments. The class passes every event to the interface
 * defaults. On a close event marked finish, it removes the game fragment, but only when the
 * fragment is alive and added. The LiveRoomFragment variant does the same removal, then re-adds a
 * JalraLorFragment into the audio mic container.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.game.common.event.CloseGameEvent
import com.obrovan.core.game.common.event.InitFail
import com.obrovan.core.game.common.event.MicStateTip
import com.obrovan.core.game.common.event.PlayerStatus
import com.obrovan.core.game.common.event.SeatInState
import utils.isAlive
import com.ixradex.feature.live.room.jalralor.JalraLorFragment
import gameevent.GameEventListener
import utils.LifecycleUtils
import app.res3.Ids

class RoomGameEventListener(
  private val fragment: Angel7RoomFragment,
) : gameevent.GameEventListener {

  /**
   * This and each override down to onMicStateTip only call the interface default.
   */
  override fun onPlayerStatus(event: PlayerStatus) {
    super.onPlayerStatus(event)
  }

  override fun onGameInfo(
    show: Boolean,
    closePos: Int,
    elapsedSeconds: Int,
    remainingSeconds: Int,
    gameId: String?,
  ) {
    super.onGameInfo(show, closePos, elapsedSeconds, remainingSeconds, gameId)
  }

  override fun onSeatInState(event: SeatInState) {
    super.onSeatInState(event)
  }

  override fun onGameMessage(eventId: String?) {
    super.onGameMessage(eventId)
  }

  override fun onGameTip(tip: String?) {
    super.onGameTip(tip)
  }

  override fun onInitFail(event: InitFail) {
    super.onInitFail(event)
  }

  override fun onMicStateTip(event: MicStateTip) {
    super.onMicStateTip(event)
  }

  override fun onCloseGame(closeGameEvent: CloseGameEvent) {
    super.onCloseGame(closeGameEvent)
    // The lifecycle checks come first, so removal is never attempted on a dead or detached
    // fragment.
    if (fragment.isAlive() && fragment.isAdded && closeGameEvent.finish) {
      fragment.removeGameFragment()
    }
  }
}

fun RoomGameEventListener(fragment: LiveRoomFragment): GameEventListener = object : GameEventListener {
    override fun onCloseGame(closeGameEvent: CloseGameEvent) {
        super.onCloseGame(closeGameEvent)
        // This early return skips both the removal and the mic fragment re-add.
        if(!LifecycleUtils.isAlive(fragment) || !fragment.isAdded){
            return
        }
        // Without finish set, the event only reaches the interface default.
        if (closeGameEvent.finish){
            fragment.removeGameFragment()
            val micFragment = fragment.childFragmentManager.findFragmentByTag(JalraLorFragment::class.java.name)
            // The tag check keeps a second JalraLorFragment from being stacked.
            if (micFragment == null || !micFragment.isAdded) {
                fragment.childFragmentManager.beginTransaction().add(Ids.audio_mic_container, JalraLorFragment.newInstance(),JalraLorFragment::class.java.name).commit()
            }
        }
    }
}
