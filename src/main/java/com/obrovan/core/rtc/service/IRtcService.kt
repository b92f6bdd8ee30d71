/*
 * Declares the contract for a real-time audio/video service built on Agora types such as
 * VideoFrame and ChannelMediaInfo. It covers joining and leaving a main channel and extra
 * channels, changing the user's role, and publishing or muting local and remote audio and video
 * streams. It also covers audio mixing and sound effects, data-stream messages, channel media
 * relay, and the TextureViews used for rendering. Callers observe it through RtcEventListener and
 * BreakRuleListener objects, which they register, unregister or clear in bulk.
 */
package com.obrovan.core.rtc.service

import channel.ChannelConfig
import rule.BreakRuleListener
import android.content.Context
import android.view.TextureView
import app.live.RoleType
import app.live.RoomMode
import app.live.RtcVendor
import app.rtc.event.RtcEventListener
import io.agora.base.VideoFrame
import com.obrovan.core.rtc.bean.SuspendInfo
import com.obrovan.core.rtc.config.VideoEncoderConfig
import io.agora.rtc2.video.ChannelMediaInfo
import java.io.File

interface IRtcService {
    /**
     * 房间用户ID
     */
    val uid: String
    /**
     * channelId is nullable, so callers must handle the case where no channel id is held; uid is a
     * String while numId and the view and stream methods use Int ids.
     */
    val channelId: String?
    val numId: Int
    /**
     * numId is read-only on the interface, so this setter is the only declared way to change it,
     * just as setUid pairs with uid.
     */
    fun setNumId(numId: Int)

    val logDir: File

    val serviceType: RtcVendor

    /**
     * The one-argument overload below is a default method that forwards with a null tag, so
     * implementations only need to provide this two-argument form.
     */
    fun getTextureView(uid: Int, tag: String?): TextureView?
    fun getTextureView(uid: Int): TextureView? = getTextureView(uid, null)
    /**
     * Takes a channelId, matching the channelId parameters of joinChannelEx and leaveChannelEx.
     */
    fun getTextureViewEx(uid: Int, channelId: String?): TextureView?

    val deviceScore: Int

    val role: RoleType

    /**
     * 推流地址
     */
    fun setPushUrl(pushUrl: String?)

    /**
     * Whether joinChannel has been invoked
     */
    val isJoinChannelInvoked: Boolean

    val isEnabledCustomVideoCapture: Boolean

    val isSpeakerphoneEnabled: Boolean

    /**
     * 등록 사건 감청기
     */
    fun registerEventHandler(handler: RtcEventListener?)

    /**
     * Event listener parameters here are nullable, unlike the break-rule listener methods below,
     * which take non-null handlers.
     */
    fun unRegisterEventHandler(handler: RtcEventListener?)

    fun clearEventHandler()

    /**
     * Register Breakings for channel
     */
    fun registerBreakRuleListener(handler: BreakRuleListener)
    fun unRegisterBreakRuleListener(handler: BreakRuleListener)
    fun clearBreakRuleListener()

    /**
     * [remoteUid]房间里远程用户UID
     * */
    fun releaseRemoteVideo(remoteUid: Int)

    /**
     * channel join
     */
    fun joinChannel(channelConfig: ChannelConfig): Int

    /**
     * 다중 채널 동시에 가입
     */
    fun joinChannelEx(token: String?, channelId: String?, clientRole: RoleType, source: String, d: RtcEventListener?)
    fun leaveChannelEx(channelId: String?)

    /**
     * channel離開
     */
    fun leaveChannel()

    /**
     * permission change
     * [publishVideo] 是否发布视频流
     * [publishAudio] 是否发布语音流
     */
    fun changeRole(roleType: RoleType, config: VideoEncoderConfig = VideoEncoderConfig(), publishAudio: Boolean, publishVideo: Boolean = true)

    fun resetAgoraManagerParams()

    /**
     * audio video 서비스를 시작합니다
     */
    fun resumeVideo()

    /**
     * audio video service stop
     */
    fun pauseVideo()

    /**
     * pause오디오 스트림 송신
     * @param publish在发音
     * @param tag 태그。실례:push-only stream
     */
    fun muteLocalAudioStream(publish: Boolean, tag: String? = null): Boolean

    /**
     * pause video 스트림 송신
     * [publish] 在放视频
     */
    fun muteLocalVideoStream(publish: Boolean)
    /**
     * publish defaults to true when the argument is omitted.
     */
    fun removePublishStream(publish: Boolean = true)
    fun muteAllRemoteVideoStream(muted: Boolean)
    fun muteAllRemoteAudioStream(mute: Boolean)
    fun muteRemoteAudioStream(remoteUid: Int, mute: Boolean)

    fun setEnableVideo(playLoop: Boolean)
    fun enableLocalVideo(recv: Boolean)
    fun setVideoEncoderConfig(config: VideoEncoderConfig?)
    fun enableVideo(config: VideoEncoderConfig?)
    fun setLocalVoiceReverbPreset(reverbPreset: Int)

    /**
     * 채널의 파괴 설정
     */
    fun setChannelBreakTheRule()

    /**
     * 채널의 파괴 설정
     */
    fun setChannelBreakTheRule(context: Context?, info: SuspendInfo?)

    fun resetAudio()

    /**
     * Returns an Int; sendStreamMessage below takes its stream type as an Int together with the
     * raw ByteArray payload.
     */
    fun createDataStream(reliable: Boolean, ordered: Boolean): Int
    fun sendStreamMessage(streamType: Int, content: ByteArray)

    fun getAudioMixingDuration(): Int
    fun getAudioMixingCurrentPosition(): Int
    fun setIsPlayAudioMixing(play: Boolean)
    fun startAudioMixing(filePath: String?, loopback: Boolean, replace: Boolean, cycle: Int)

    fun adjustRecordingSignalVolume(volume: Int)
    fun adjustAudioMixingVolume(volume: Int)
    fun getAudioMixingVolume(): Int
    /**
     * 크로스 채널
     */
    fun startChannelMediaRelay(srcChannelInfo: ChannelMediaInfo?, mChannelMediaInfoMap: ChannelMediaInfo?): Int
    fun stopChannelMediaRelay()
    /**
     * Builds the ChannelMediaInfo type that startChannelMediaRelay accepts for both of its
     * arguments.
     */
    fun createChannelMediaInfo(channelId: String?, token: String?, uid: Int): ChannelMediaInfo
    fun setNoNameAuth(noNameType: RoomMode?, url: String?)
    fun setUid(uid: String)

    /**
     * Use this method when determine the camera position
     */
    fun switchCamera(): Boolean

    /**
     * SDK pushes the raw video frame to the native internal layer.
     */
    fun pushVideoFrame(frameIndex: VideoFrame)
    /**
     * Overloaded: the second form adds a nullable remoteUid given as a String, unlike the Int uids
     * used by the other remote-stream methods.
     */
    fun setVideoCompositingLayout(widthHeightFps: IntArray)
    fun setVideoCompositingLayout(widthHeightFps: IntArray, remoteUid: String?)
    fun stopAudioMixing()
    fun pauseAudioMixing()
    fun resumeAudioMixing()
    /**
     * playMusic is overloaded on its second argument: an Int type here, a Boolean loop flag in the
     * next.
     */
    fun playMusic(path: String?, type: Int)
    fun playMusic(path: String?, loop: Boolean)
    fun switchMusicType(path: String, type: Int)
    fun isVideoEnabled(): Boolean
    fun stopMusic()
    fun switchSpeakerPhone(checked: Boolean): Boolean
    /**
     * Both clearWatermark and destroy declare a default tag, so callers may invoke them with no
     * arguments; only clearWatermark's tag is nullable.
     */
    fun clearWatermark(tag: String? = "")
    fun destroy(tag: String = "")

    /**
     * All three effect methods take a microPhoneEnabled flag; playEffect additionally takes a
     * nullable url and an Int loop argument rather than a Boolean.
     */
    fun playApplaud(musicId: Int, microPhoneEnabled: Boolean)
    fun playLaugh(musicId: Int, microPhoneEnabled: Boolean)
    fun playEffect(id: Int, url: String?, loop: Int, microPhoneEnabled: Boolean)

}
