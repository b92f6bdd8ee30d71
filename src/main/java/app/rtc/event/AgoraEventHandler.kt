/*
 * Gives the RTC layer a listener that logs events. Each overridden callback writes its arguments
 * through RtcLog, tagged with className. Any callback it does not override keeps the empty default
 * from RtcEventListener. Subclasses that override a callback replace its logging unless they call
 * super.
 */
package app.rtc.event

import io.agora.rtc2.IRtcEngineEventHandler
import app.live.ErrorMessages
import rtclog.RtcLog

/**
 * Logs each overridden RTC callback under className. It implements RtcEventListener, so an
 * instance can be passed to joinChannelEx; it is open so subclasses can override callbacks.
 */
open class AgoraEventHandler : RtcEventListener {

    /**
     * Starts as the simple name of the runtime class, so a subclass is tagged with its own name.
     * Reassigning it changes the tag for later log lines only.
     */
    var className: String = this::class.java.simpleName

    override fun onUserOffline(uid: Int, reason: Int) {
        RtcLog.f(
            className,
            "onUserOffline :: uid = $uid, reason = $reason",
            true
        )
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        RtcLog.f(
            className,
            "onUserJoined :: uid = $uid, elapsed = $elapsed",
            true
        )
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        RtcLog.f(
            className,
            "onClientRoleChanged :: oldRole = $oldRole, newRole = $newRole",
            true
        )
    }

    override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
        // Goes through RtcLog.i with no third argument, unlike the other callbacks here, which use
        // RtcLog.f with true.
        RtcLog.i(className, "onAudioMixingStateChanged :: state = $state, errorCode = $errorCode")
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        RtcLog.f(
            className,
            "onJoinChannelSuccess :: uid = $uid,channel = $channel,elapsed = $elapsed",
            true
        )
    }

    override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        RtcLog.f(
            className,
            "onRejoinChannelSuccess :: channel = $channel, uid = $uid, elapsed = $elapsed",
            true
        )
    }

    override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
        RtcLog.f(
            className,
            "本地视频第一帧已显示-onFirstLocalVideoFrame ::width = $width,height = $height,elapsed = $elapsed",
            true
        )
    }

    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        RtcLog.f(
            className,
            "收到第一帧远程视频流并解码成功-onFirstRemoteVideoDecoded :: uid = $uid,width = $width,height = $height,elapsed = $elapsed",
            true
        )
    }

    override fun onConnectionLost() {
        RtcLog.f(className, "onConnectionLost ::   ", true)
    }

    override fun onError(err: Int) {
        // Logs the raw code together with the text ErrorMessages.getMessage returns for it.
        RtcLog.f(className, "onError :: $err,err msg = ${ErrorMessages.getMessage(err)}", true)
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
        // stats is nullable and placed straight into the template, so a null shows as the word
        // null.
        RtcLog.f(className, "onLeaveChannel::$stats", true)
    }
}
