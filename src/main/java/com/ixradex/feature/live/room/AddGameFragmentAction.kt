/*
 * Hides the game cover views and the slider, registers the room fragment's game listener with
 * GameModule, and attaches a routed game fragment to the game container unless a fragment tagged
 * "LiveRoomGameFragment" is already added.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment
import com.obrovan.core.game.GameModule
import android.view.View
import app.res3.Ids
import router.Router

class AddGameFragmentAction(
    private val ownerId: String,
    private val fragment: LiveRoomFragment,
    private val gameId: String,
    private val gameRoomId: String,
    private val source: String,
    private val startType: String
) {
    fun run(){
        val isGameOwner = ownerId == fragment.mRoomViewModel.currentUser.id
        // The listener is registered before the tag check, so this happens on every call, whether
        // or not a game fragment is attached afterwards.
        GameModule.addListener(fragment.gameListener)
        // The views that removeGameFragment shows again.
        fragment.mBinding.gameCoveredTopView.visibility = View.GONE
        fragment.mBinding.gameCoveredBottomView.visibility = View.GONE
        // INVISIBLE keeps the slider's space, unlike the two GONE views above.
        fragment.mBinding.sliderLayout.visibility = View.INVISIBLE
        val fragmentManager = fragment.childFragmentManager
        val runFragment = fragmentManager.findFragmentByTag("LiveRoomGameFragment")
        // A fragment found by tag but not added still leads to a new one being built and added.
        if (runFragment == null || !runFragment.isAdded) {
            val args = arrayOf(
                "game_id" to gameId,
                "game_room_id" to gameRoomId,
                "source" to source,
                "is_game_owner" to isGameOwner,
                "start_type" to startType,
                "live_room_id" to fragment.mRoomViewModel.liveRoomState.value?.roomId
            )

            val gameFragment = Router.build("/live/live_room_game_fragment", *args)
            // If the router returns something other than a Fragment, nothing is attached, but the
            // views above stay hidden.
            if (gameFragment is Fragment) {
                fragmentManager.beginTransaction()
                    .add(Ids.game_container, gameFragment, "LiveRoomGameFragment")
                    .commit()
            }
        }
    }
}
