/*
 * Feeds liveRoomViewModel's fromWhoInfo pairs into FollowFootprintsCollector, suspending the
 * caller while collecting.
 */
package com.ixradex.feature.live.room.jalralor

suspend fun observeFollowFootprints(fragment: JalraLorFragment) {
    fragment.liveRoomViewModel.fromWhoInfo.collect(FollowFootprintsCollector(fragment))
}
