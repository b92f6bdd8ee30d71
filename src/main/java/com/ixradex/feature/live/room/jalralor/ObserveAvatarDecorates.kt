/*
 * Feeds liveRoomViewModel's avatarDecorateUpdates into AvatarDecoratesCollector, suspending the
 * caller while collecting.
 */
package com.ixradex.feature.live.room.jalralor

suspend fun observeAvatarDecorates(fragment: JalraLorFragment) {
    fragment.liveRoomViewModel.avatarDecorateUpdates.collect(AvatarDecoratesCollector(fragment))
}
