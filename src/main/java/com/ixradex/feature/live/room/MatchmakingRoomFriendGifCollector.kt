/*
 * Suspends collecting the view model's friend gift flow, passing each message to
 * MatchmakingRoomFriendGifEmitter.
 */
package com.ixradex.feature.live.room

class MatchmakingRoomFriendGifCollector(
    private val fragment: MatchmakingRoomFragment
) {
    suspend fun collectFriendGif() {
        fragment.mRoomViewModel.friendGifFlow().collect(MatchmakingRoomFriendGifEmitter(fragment))
    }
}
