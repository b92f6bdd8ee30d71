/*
 * Fans engine callbacks out to any number of listeners: each override first runs the base handler
 * through super, then calls the same method on every registered listener in registration order
 * with the arguments unchanged. register, unregister and clear manage the list and can run on
 * other threads while events are being delivered. A listener registered after an event has fired
 * does not receive that event.
 */
package app.rtc.event

import io.agora.rtc2.IRtcEngineEventHandler
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The engine's one event handler: logs each event as AgoraEventHandler does and hands it on to
 * every registered listener.
 */
class RtcEventHandler : AgoraEventHandler() {
    /**
     * A copy-on-write list: each forEach walks a snapshot, so a listener removed during a callback
     * still gets the event in progress and is gone from the next one.
     */
    private val listeners = CopyOnWriteArrayList<RtcEventListener>()

    /**
     * Registering the same listener twice (by equals) keeps one entry, so it is not called twice
     * per event.
     */
    fun register(listener: RtcEventListener) {
        listeners.addIfAbsent(listener)
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    fun unregister(listener: RtcEventListener) {
        listeners.remove(listener)
    }

    /**
     * Drops every listener; events still reach the base handler.
     */
    fun clear() {
        listeners.clear()
    }

    /**
     * super runs before the listeners here and in every override, so the base handler's work for
     * an event is done before any listener sees it; an exception thrown by one listener ends the
     * loop and the listeners after it miss that event.
     */
    override fun onLastmileQuality(quality: Int) {
        super.onLastmileQuality(quality)
        listeners.forEach { it.onLastmileQuality(quality) }
    }

    override fun onConnectionLost() {
        super.onConnectionLost()
        listeners.forEach { it.onConnectionLost() }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        listeners.forEach { it.onUserJoined(uid, elapsed) }
    }

    override fun onRemoteVideoSizeChanged(uid: Int, width: Int, height: Int, elapsed: Int) {
        super.onRemoteVideoSizeChanged(uid, width, height, elapsed)
        listeners.forEach { it.onRemoteVideoSizeChanged(uid, width, height, elapsed) }
    }

    /**
     * infos may be null and is passed on as is; every listener receives the same array.
     */
    override fun onAudioVolumeIndication(infos: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
        super.onAudioVolumeIndication(infos, totalVolume)
        listeners.forEach { it.onAudioVolumeIndication(infos, totalVolume) }
    }

    override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        super.onRejoinChannelSuccess(channel, uid, elapsed)
        listeners.forEach { it.onRejoinChannelSuccess(channel, uid, elapsed) }
    }

    /**
     * Beyond super, this class does nothing with the request except pass it on to the listeners.
     */
    override fun onRequestToken() {
        super.onRequestToken()
        listeners.forEach { it.onRequestToken() }
    }

    override fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats?) {
        super.onRtcStats(stats)
        listeners.forEach { it.onRtcStats(stats) }
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
        super.onClientRoleChanged(oldRole, newRole)
        listeners.forEach { it.onClientRoleChanged(oldRole, newRole) }
    }

    /**
     * data may be null; the same array instance goes to each listener in turn, so a listener that
     * changes it changes what the later ones read.
     */
    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
        super.onStreamMessage(uid, streamId, data)
        listeners.forEach { it.onStreamMessage(uid, streamId, data) }
    }

    override fun onLocalAudioStateChanged(state: Int, error: Int, reason: Int, elapsed: Int, extra: Int) {
        super.onLocalAudioStateChanged(state, error, reason, elapsed, extra)
        listeners.forEach { it.onLocalAudioStateChanged(state, error, reason, elapsed, extra) }
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        listeners.forEach { it.onJoinChannelSuccess(channel, uid, elapsed) }
    }

    override fun onLastmileProbeResult(result: IRtcEngineEventHandler.LastmileProbeResult?) {
        super.onLastmileProbeResult(result)
        listeners.forEach { it.onLastmileProbeResult(result) }
    }

    override fun onLocalVideoStats(stats: IRtcEngineEventHandler.LocalVideoStats?) {
        super.onLocalVideoStats(stats)
        listeners.forEach { it.onLocalVideoStats(stats) }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        super.onUserOffline(uid, reason)
        listeners.forEach { it.onUserOffline(uid, reason) }
    }

    override fun onError(err: Int) {
        super.onError(err)
        listeners.forEach { it.onError(err) }
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
        super.onLeaveChannel(stats)
        listeners.forEach { it.onLeaveChannel(stats) }
    }

    override fun onFacePositionChanged(imageWidth: Int, imageHeight: Int, infos: Array<IRtcEngineEventHandler.AgoraFacePositionInfo>?) {
        super.onFacePositionChanged(imageWidth, imageHeight, infos)
        listeners.forEach { it.onFacePositionChanged(imageWidth, imageHeight, infos) }
    }

    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        super.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
        listeners.forEach { it.onFirstRemoteVideoDecoded(uid, width, height, elapsed) }
    }

    override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
        super.onFirstLocalVideoFrame(width, height, elapsed)
        listeners.forEach { it.onFirstLocalVideoFrame(width, height, elapsed) }
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
        listeners.forEach { it.onRemoteVideoStateChanged(uid, state, reason, elapsed) }
    }

    /**
     * url may be null and is relayed as is.
     */
    override fun onRtmpStreamingStateChanged(url: String?, state: Int, errCode: Int) {
        super.onRtmpStreamingStateChanged(url, state, errCode)
        listeners.forEach { it.onRtmpStreamingStateChanged(url, state, errCode) }
    }

    override fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats?) {
        super.onRemoteVideoStats(stats)
        listeners.forEach { it.onRemoteVideoStats(stats) }
    }

    /**
     * state and reason stay the engine's raw ints; this class maps neither.
     */
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        super.onConnectionStateChanged(state, reason)
        listeners.forEach { it.onConnectionStateChanged(state, reason) }
    }

    /**
     * code and extra arrive as Short and are relayed without widening.
     */
    override fun onAudioEffectStateChanged(soundId: Int, state: Int, code: Short, extra: Short) {
        super.onAudioEffectStateChanged(soundId, state, code, extra)
        listeners.forEach { it.onAudioEffectStateChanged(soundId, state, code, extra) }
    }

    override fun onRemoteAudioStats(stats: IRtcEngineEventHandler.RemoteAudioStats?) {
        super.onRemoteAudioStats(stats)
        listeners.forEach { it.onRemoteAudioStats(stats) }
    }

    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int) {
        super.onRemoteAudioStateChanged(uid, state, reason)
        listeners.forEach { it.onRemoteAudioStateChanged(uid, state, reason) }
    }

    override fun onChannelMediaRelayStateChanged(state: Int, error: Int) {
        super.onChannelMediaRelayStateChanged(state, error)
        listeners.forEach { it.onChannelMediaRelayStateChanged(state, error) }
    }

    override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
        super.onAudioMixingStateChanged(state, errorCode)
        listeners.forEach { it.onAudioMixingStateChanged(state, errorCode) }
    }

    override fun onAudioQuality(uid: Int, quality: Int) {
        super.onAudioQuality(uid, quality)
        listeners.forEach { it.onAudioQuality(uid, quality) }
    }

    override fun onAudioRouteChanged(route: Int) {
        super.onAudioRouteChanged(route)
        listeners.forEach { it.onAudioRouteChanged(route) }
    }

    /**
     * Carries only uid and width; the listener method takes the same two arguments.
     */
    override fun onFirstRemoteVideoFrame(uid: Int, width: Int) {
        super.onFirstRemoteVideoFrame(uid, width)
        listeners.forEach { it.onFirstRemoteVideoFrame(uid, width) }
    }
}
