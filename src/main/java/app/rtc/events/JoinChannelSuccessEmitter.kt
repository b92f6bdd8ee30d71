/*
 * Replays remote video users after a channel switch: only when the switching flag was set does it
 * emit one switch-marked JoinedState per stored uid, and every path leaves the stored uid list
 * null.
 */
package app.rtc.events

import app.config.LogFactory
import app.live.room.ConnectionState
import app.rtc.events.RtcDataSourceImpl

internal suspend fun emitJoinChannelSuccess(rtc: RtcDataSourceImpl) {
    if (rtc.debugMode) {
        LogFactory.logger().logVerbose(
            rtc.tag,
            "EventHandler.onJoinChannelSuccess :: mSwitchChannel = ${rtc.switchingFlag.get()}, mVideoUids = ${rtc.videoUids}"
        )
    }
    // After a channel switch, re-announce the remote video users of the previous channel
    if (rtc.switchingFlag.getAndSet(false)) {
        // A null or empty list leaves nothing to replay, so the list is only reset.
        if (rtc.videoUids?.isEmpty() != false) {
            rtc.videoUids = null
            return
        }
        // Copies the list into a local so the loop works on a non-null value, because the property
        // itself cannot be smart-cast.
        val uids = rtc.videoUids ?: run {
            rtc.videoUids = null
            return
        }
        for (uid in uids) {
            rtc.stateFlow.emit(
                ConnectionState.JoinedState(
                    uid = uid,
                    timestamp = System.currentTimeMillis(),
                    isSwitchChannel = true
                )
            )
        }
        rtc.videoUids = null
    } else {
        rtc.videoUids = null
    }
}
