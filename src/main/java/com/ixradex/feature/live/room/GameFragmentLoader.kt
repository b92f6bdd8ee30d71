/*
 * Adds the router-opened game fragment to the host fragment's game container. It passes the game
 * and room ids, the source, the start type and whether the current user owns the game. load()
 * first sets the game listener and hides viewHiddenOnGame.
 */
package com.ixradex.feature.live.room

import android.view.View
import androidx.fragment.app.Fragment
import app.res3.Ids
import com.obrovan.core.game.GameModule
import com.obrovan.data.live.bean.LiveRoom
import router.Router

class GameFragmentLoader(
  private val ownerId: String,
  private val fragment: Angel7RoomFragment,
  private val gameId: String,
  private val gameRoomId: String,
  private val source: String,
  private val startType: String,
) {
  fun load() {
    // Ownership is a plain id match between ownerId and the current user.
    val isGameOwner = (ownerId == fragment.mRoomViewModel.currentUser().id())
    GameModule.setGameListener(fragment.gameListener)
    fragment.mBinding.viewHiddenOnGame.visibility = View.GONE
    val fm = fragment.childFragmentManager
    var f = fm.findFragmentByTag(GAME_TAG)
    // An added fragment under GAME_TAG is kept, so repeated load() calls do not stack a second
    // game fragment, though the earlier steps rerun.
    if (f == null || !f.isAdded) {
      // A null room state sends a null live_room_id.
      val liveRoom = fragment.mRoomViewModel.liveRoomState.value as LiveRoom?
      f = Router.open(
        "/live/live_room_game_fragment",
        "game_id" to gameId,
        "game_room_id" to gameRoomId,
        "source" to source,
        "is_game_owner" to isGameOwner,
        "start_type" to startType,
        "live_room_id" to liveRoom?.roomId,
      ) as? Fragment
      if (f != null) {
        fm.beginTransaction().c(Ids.gameContainer, f, GAME_TAG).m()
      }
    }
  }

  companion object {
    const val GAME_TAG = "LiveRoomGameFragment"
  }
}
