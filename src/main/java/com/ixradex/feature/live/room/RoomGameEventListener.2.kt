package com.ixradex.feature.live.room

import com.ixradex.feature.live.room.jalralor.JalraLorFragment
import com.obrovan.core.game.common.event.CloseGameEvent
import gameevent.GameEventListener
import utils.LifecycleUtils
import app.res3.Ids

class RoomGameEventListener(private val fragment: LiveRoomFragment) : GameEventListener {
    override fun onCloseGame(closeGameEvent: CloseGameEvent) {
        super.onCloseGame(closeGameEvent)
        // Close events may arrive after detach, when childFragmentManager can no longer be used.
        if(!LifecycleUtils.isAlive(fragment) || !fragment.isAdded){
            return
        }
        // Only a finishing close removes the game and restores the mic fragment.
        if (closeGameEvent.finish){
            fragment.removeGameFragment()
            val micFragment = fragment.childFragmentManager.findFragmentByTag(JalraLorFragment::class.java.name)
            // The tag check keeps a second JalraLorFragment from being stacked.
            if (micFragment == null || !micFragment.isAdded) {
                fragment.childFragmentManager.beginTransaction().c(Ids.audio_mic_container, JalraLorFragment.newInstance(),JalraLorFragment::class.java.name).m()
            }
        }
    }
}
