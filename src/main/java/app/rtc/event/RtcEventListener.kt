/*
 * Lists the RTC callbacks the app can receive. Each one has an empty default body, so an
 * implementer such as AgoraEventHandler overrides only the events it needs. Stats objects, probe
 * results, info arrays, stream data and the RTMP url are nullable, so overrides must handle null.
 * Channel names and numeric ids are not nullable.
 */
package app.rtc.event

import io.agora.rtc2.IRtcEngineEventHandler

interface RtcEventListener {

    fun onLastmileQuality(quality: Int) {}

    fun onConnectionLost() {}

    fun onUserJoined(uid: Int, elapsed: Int) {}

    fun onRemoteVideoSizeChanged(uid: Int, width: Int, height: Int, elapsed: Int) {}

    fun onAudioVolumeIndication(infos: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {}

    fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {}

    fun onRequestToken() {}

    fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats?) {}

    fun onClientRoleChanged(oldRole: Int, newRole: Int) {}

    /**
     * data is nullable even though it carries the payload, so read it only after a null check.
     */
    fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {}

    fun onLocalAudioStateChanged(
        state: Int,
        error: Int,
        reason: Int,
        elapsed: Int,
        extra: Int
    ) {}

    fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {}

    fun onLastmileProbeResult(result: IRtcEngineEventHandler.LastmileProbeResult?) {}

    fun onLocalVideoStats(stats: IRtcEngineEventHandler.LocalVideoStats?) {}

    fun onUserOffline(uid: Int, reason: Int) {}

    fun onError(err: Int) {}

    fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {}

    fun onFacePositionChanged(
        imageWidth: Int,
        imageHeight: Int,
        infos: Array<IRtcEngineEventHandler.AgoraFacePositionInfo>?
    ) {}

    fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {}

    fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {}

    fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {}

    fun onRtmpStreamingStateChanged(url: String?, state: Int, errCode: Int) {}

    fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats?) {}

    fun onConnectionStateChanged(state: Int, reason: Int) {}

    /**
     * code and extra are Short, not Int like the codes in the other callbacks.
     */
    fun onAudioEffectStateChanged(
        soundId: Int,
        state: Int,
        code: Short,
        extra: Short
    ) {}

    fun onRemoteAudioStats(stats: IRtcEngineEventHandler.RemoteAudioStats?) {}

    fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int) {}

    fun onChannelMediaRelayStateChanged(state: Int, error: Int) {}

    fun onAudioMixingStateChanged(state: Int, errorCode: Int) {}

    fun onAudioQuality(uid: Int, quality: Int) {}

    fun onAudioRouteChanged(route: Int) {}

    /**
     * Carries only uid and width, with no height or elapsed, unlike onFirstRemoteVideoDecoded.
     */
    fun onFirstRemoteVideoFrame(uid: Int, width: Int) {}
}
