/*
 * Works out the microphone icon, the speaking animation and the member summary for the audio seat
 * whose slot equals userId, and exposes each as a state flow. From init, gift messages from
 * lordaNixRepo are collected for the ViewModel's lifetime, and those that are GiftFaceTrack
 * instances with a positive id are passed on through faceTrack. Each call to findAudioMember
 * recomputes all three seat flows from a member list, while setLiveRoom only stores the room. All
 * work runs in viewModelScope on Dispatchers.Default, so it stops when the ViewModel is cleared.
 */
package live.relation.stage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.live.room.RoomMember
import app.resources.ResourceIds
import app.text.StringUtils
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.gift_play.lordanix.bean.GiftFaceTrack
import gift.repo.LordaNixRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import live.uibean.ImageSource
import live.uibean.ImageSource.EmptySource
import live.uibean.ImageSource.ResSource
import live.uibean.ImageSource.UrlSource
import live.uibean.LiveRelationAudioMember
import live.uibean.SvgaSource
import live.uibean.SvgaSource.AssetsSource
import live.uibean.SvgaSource.EmptySvgaSource
import live.uibean.SvgaSource.UrlSvgaSource

class LiveRelationStageJalraLorViewModel(
    private val userId: Int,
    private val lordaNixRepo: LordaNixRepo
) : ViewModel() {

    private val roomState = MutableStateFlow<LiveRoom?>(null)
    /**
     * The same mutable instance is exposed, so callers can also write the room.
     */
    val room = roomState

    val speakingEffect = MutableStateFlow<SvgaSource>(EmptySvgaSource)
    val micIcon = MutableStateFlow<ImageSource>(EmptySource)

    val audioMember = MutableStateFlow<LiveRelationAudioMember?>(null)

    /**
     * With no replay or buffer, emit waits until current collectors take the track, and a track
     * emitted while nothing collects is dropped.
     */
    private val _faceTrack = MutableSharedFlow<GiftFaceTrack>()
    val faceTrack: Flow<GiftFaceTrack> get() = _faceTrack

    init {
        viewModelScope.launch(Dispatchers.Default) {
            launch {
                lordaNixRepo.observeGiftMsg()
                    .collect { msg ->
                        // Only valid face-track gifts are forwarded.
                        if (msg != null && msg.id > 0) {
                            if (msg is GiftFaceTrack) {
                                _faceTrack.emit(msg)
                            }
                        }
                    }
            }
        }
    }

    suspend fun findAudioMember(list: List<RoomMember>) {
        viewModelScope.launch(Dispatchers.Default) {
            // Only the first match is used, and a member with a blank or null user id counts as an
            // empty seat even when it sits in this slot.
            val matched = list.find { member -> member.seat.type == "audio" && member.seat.slot == userId && !StringUtils.isBlankOrNull(member.user.id) }
            // All three flows are cleared together so an earlier member's icon or effect does not
            // stay on screen.
            if (matched == null) {
                audioMember.emit(null)

                micIcon.emit(EmptySource)
                speakingEffect.emit(EmptySvgaSource)
            } else {
                val micUrl = matched.extras["micIcon"] as? String
                val changJing = matched.extras["micEffect"] as? String
                val genderInt = matched.user.gender
                val userMuted = matched.seat.mute
                val userBanned = matched.seat.speaking

                // For example, gender 0 and unmuted gives iconMicMale, any nonzero gender takes
                // the female branch, and a muted seat gives iconMicMuted for either gender.
                if (StringUtils.isBlankOrNull(micUrl)) {
                    val iconId = if (genderInt == 0) {
                        if (userMuted) ResourceIds.iconMicMuted else ResourceIds.iconMicMale
                    } else {
                        if (userMuted) ResourceIds.iconMicMuted else ResourceIds.iconMicFemale
                    }

                    micIcon.emit(ResSource(iconId))
                } else {
                    // The fallback only satisfies the nullable type, because the check above
                    // already rules out null.
                    micIcon.emit(UrlSource(micUrl ?: ""))
                }

                // Mute wins, so a muted member shows no effect even when speaking is true. With
                // speaking true and a blank micEffect, gender 0 plays the male asset.
                if (userMuted) {
                    speakingEffect.emit(EmptySvgaSource)
                } else if (userBanned) {
                    val assetsEffect = if (StringUtils.isBlankOrNull(changJing)) {
                        AssetsSource(assetsName = if (genderInt == 0) "audio_male_speaking.svga" else "audio_female_speaking.svga")
                    } else {
                        UrlSvgaSource(changJing ?: "")
                    }

                    speakingEffect.emit(assetsEffect)
                } else {
                    speakingEffect.emit(EmptySvgaSource)
                }
                // This is emitted after the icon and effect, so it comes last in each update.
                audioMember.emit(matched.let {
                    LiveRelationAudioMember(
                        micSeat = userId,
                        memberId = it.user.id,
                        memberAvtar = it.user.avatar,
                        effectUrl = it.user.effectUrl,
                        effectId = it.user.svgaLevel,
                        svgaName = it.user.svgaName,
                        decorate = it.user.decorate
                    )
                })
            }
        }
    }

    /**
     * Because roomState is a StateFlow, emitting a room equal to the current one does not notify
     * collectors.
     */
    fun setLiveRoom(liveRoom: LiveRoom) {
        viewModelScope.launch(Dispatchers.Default) {
            roomState.emit(liveRoom)
        }
    }
}
