/*
 * Opens the in-room game page. It compares ownerId with the current member's id to decide game
 * ownership, registers the game listeners and hides both frame layouts. It then asks the router
 * for the game fragment, passing the game, room, source, ownership, start type and live room id,
 * and adds it to the content container under a fixed tag. When a fragment with that tag is already
 * attached, no second one is added, though the listeners and layout changes still apply.
 */
package com.ixradex.feature.live.room

import android.view.View
import androidx.fragment.app.Fragment
import app.res3.Ids
import com.obrovan.core.game.GameModule
import router.Router

/**
 * 添加游戏Fragment
 */
fun RelationRoomFragment.addGameFragmentCoroutine(
    ownerId: String,
    gameId: String?,
    gameRoomId: String?,
    source: String,
    startType: String
) {
    // 判断是否为游戏房主
    val isGameOwner = ownerId == mRoomViewModel.currentMember().id
    
    // 设置游戏监听器; the room's close events for the game reach the page through GameEventCallback
    GameModule.addListener(gameListener)
    GameModule.addListener(GameEventCallback(this))
    
    // 同步操作：更新UI状态
    with(mBinding) {
        frameLayoutH.visibility = View.GONE
        frameLayoutL.visibility = View.GONE
    }
    
    val fragmentManager = childFragmentManager
    // This tag has to match the tag used in the add below, or every call would stack a new game
    // fragment.
    val existingFragment = fragmentManager.findFragmentByTag("LiveRoomGameFragment")
    
    // 如果Fragment不存在或者未附加，则创建并添加新的
    if (existingFragment == null || !existingFragment.isAdded) {
        // 创建并显示游戏Fragment
        val gameFragment = Router.route(
            "/live/live_room_game_fragment",
            "game_id" to gameId,
            "game_room_id" to gameRoomId,
            "source" to source,
            "is_game_owner" to isGameOwner,
            "start_type" to startType,
            "live_room_id" to mRoomViewModel.liveRoomState.value?.roomId
        ) as? Fragment
        
        // 添加Fragment
        gameFragment?.let {
            // If the route result is null or not a Fragment, the safe cast yields null and nothing
            // is added; commit() applies the transaction asynchronously.
            fragmentManager.beginTransaction()
                .add(Ids.content_container, it, "LiveRoomGameFragment")
                .commit()
        }
    }
}
