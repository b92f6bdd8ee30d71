/*
 * Passes the RTC engine's callbacks on to the one RtcEventListener given at construction, so the
 * rest of the app handles engine events through that listener instead of by extending the engine's
 * handler. It keeps no state: every override is a single call to the listener, made on whatever
 * thread the engine calls it on. Most callbacks pass their arguments unchanged, while the role
 * change, the first local frame and the local video stats leave out the role options or the video
 * source type.
 */
package app.rtc.event

import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler

/**
 * Hands the engine's callbacks on to the project's RtcEventListener.
 */
class RtcEventHandlerAdapter(private val listener: RtcEventListener) : IRtcEngineEventHandler() {

    /**
     * The engine's error code reaches the listener as it is, with no mapping or filtering here.
     */
    override fun onError(err: Int) = listener.onError(err)

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) =
        listener.onJoinChannelSuccess(channel, uid, elapsed)

    override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) =
        listener.onRejoinChannelSuccess(channel, uid, elapsed)

    /**
     * The stats may be null and are passed on as null.
     */
    override fun onLeaveChannel(stats: RtcStats?) = listener.onLeaveChannel(stats)

    /**
     * Only the old and new roles reach the listener; the role options stop here.
     */
    override fun onClientRoleChanged(oldRole: Int, newRole: Int, newRoleOptions: ClientRoleOptions?) =
        listener.onClientRoleChanged(oldRole, newRole)

    override fun onUserJoined(uid: Int, elapsed: Int) = listener.onUserJoined(uid, elapsed)

    override fun onUserOffline(uid: Int, reason: Int) = listener.onUserOffline(uid, reason)

    override fun onConnectionStateChanged(state: Int, reason: Int) =
        listener.onConnectionStateChanged(state, reason)

    override fun onRequestToken() = listener.onRequestToken()

    override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) =
        listener.onAudioVolumeIndication(speakers, totalVolume)

    /**
     * The video source type is left out, so the listener gets the first local frame's size and
     * delay without knowing which source produced it.
     */
    override fun onFirstLocalVideoFrame(source: Constants.VideoSourceType?, width: Int, height: Int, elapsed: Int) =
        listener.onFirstLocalVideoFrame(width, height, elapsed)

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) =
        listener.onFirstRemoteVideoFrame(uid, width)

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) =
        listener.onRemoteVideoStateChanged(uid, state, reason, elapsed)

    override fun onChannelMediaRelayStateChanged(state: Int, code: Int) =
        listener.onChannelMediaRelayStateChanged(state, code)

    override fun onAudioRouteChanged(routing: Int) = listener.onAudioRouteChanged(routing)

    override fun onFacePositionChanged(imageWidth: Int, imageHeight: Int, faces: Array<AgoraFacePositionInfo>?) =
        listener.onFacePositionChanged(imageWidth, imageHeight, faces)

    override fun onRtcStats(stats: RtcStats?) = listener.onRtcStats(stats)

    override fun onLocalVideoStats(source: Constants.VideoSourceType?, stats: LocalVideoStats?) =
        listener.onLocalVideoStats(stats)

    override fun onAudioMixingStateChanged(state: Int, reason: Int) =
        listener.onAudioMixingStateChanged(state, reason)

    override fun onRtmpStreamingStateChanged(url: String?, state: Int, errCode: Int) =
        listener.onRtmpStreamingStateChanged(url, state, errCode)

    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) =
        listener.onStreamMessage(uid, streamId, data)
}
