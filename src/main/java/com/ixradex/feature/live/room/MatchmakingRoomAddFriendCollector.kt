/*
 * Suspends collecting the view model's add-friend flow, passing each state to
 * MatchmakingRoomAddFriendEmitter.
 */
package com.ixradex.feature.live.room

class MatchmakingRoomAddFriendCollector(
    private val fragment: MatchmakingRoomFragment
) {
    suspend fun collectAddFriend() {
        fragment.mRoomViewModel.addFriendFlow().collect(MatchmakingRoomAddFriendEmitter(fragment))
    }
}
