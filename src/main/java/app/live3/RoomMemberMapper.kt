/*
 * Maps a server room-member record into the shared RoomMember model, then enriches it with
 * challenge-gift microphone art and bubble settings from the live-start response. toMemberState
 * splits the record into a Member2 profile, a Mic seat and a loosely typed extras map. withBubbles
 * parses the challenge-gift sign string that toMemberState put into extras, so it expects a member
 * built by that mapping.
 */
package app.live3

import liveconfig.LiveConfigUtil
import json.JsonParser
import app.live.room.Member2
import app.live.room.Mic
import app.live.room.RoomMember
import room.RoomType
import app.text.StringUtils
import com.obrovan.data.live.config.MicSourceBean
import com.obrovan.data.live.datasource.server.response.BubblesDetail
import com.obrovan.data.live.datasource.server.response.ChallengeGiftSign
import com.obrovan.data.live.datasource.server.response.MemberSpecialEffectResponse
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import com.obrovan.data.live.datasource.server.response.RoomMemberBean

/** The mapping below, for callers that name the mapper. */
object RoomMemberMapper {
    @JvmStatic
    fun toMemberState(bean: RoomMemberBean, isMicOn: Boolean): RoomMember = bean.toMemberState(isMicOn)
}

/**
 * 兼容变更为统一模型数据
 */
fun RoomMemberBean.toMemberState(isMicOn: Boolean): RoomMember {
    // Later code reads extras by key name: inviteId, roles, isEnabledMic and
    // challeng_gift_sign_str, which withBubbles parses.
    val extras = mutableMapOf<String, Any>()
    val inviteId = invite_id ?: ""
    // roles gets the server role when it is not blank, then matchmaker when is_matchmaker is set.
    // For example, role "host" with is_matchmaker true gives [host, matchmaker].
    val roleList = mutableListOf<String>()
    val role = role
    if (!role.isNullOrBlank()) {
        roleList.add(role)
    }
    if (is_matchmaker) {
        roleList.add("matchmaker")
    }
    extras["inviteId"] = inviteId
    extras["roles"] = roleList
    extras["isEnabledMic"] = is_enabled_mic
    extras["challeng_gift_sign_str"] = challeng_gift_sign_str ?: ""
    // When special_effect is blank or null, nothing is parsed and every avatar-frame field below
    // falls back to its default.
    val r = if (!StringUtils.isBlankOrNull(special_effect)) {
        JsonParser.fromJson(special_effect, MemberSpecialEffectResponse::class.java)
    } else null

    val id = id ?: ""
    val avatar = avatar_url ?: ""
    val nickname = nickname ?: ""
    val level = height
    val gender = sex
    val age = age
    val wealth = wealth ?: ""
    val remark = location
    val decorate = r?.avatar_frame?.static ?: ""
    // gift_id 7 gives avatar_gift_id_7.svga. Without a gift id the name is empty and svgaLevel is
    // 0.
    val svgaName = r?.avatar_frame?.gift_id?.let { "avatar_gift_id_${r?.avatar_frame?.gift_id}.svga" } ?: ""
    val svgaLevel = r?.avatar_frame?.gift_id ?: 0
    val effectUrl = r?.avatar_frame?.dynamic ?: ""
    val hidden = is_matchmaker
    // visible is true only when is_white_cupid is exactly 1.
    val visible = is_white_cupid == 1
    val giftScore = gift_score ?: ""
    val channelIcon = channel_icon
    val member = Member2(
        id,
        avatar,
        nickname,
        gender,
        age,
        level,
        wealth,
        remark,
        decorate = decorate,
        svgaName = svgaName,
        svgaLevel = svgaLevel,
        effectUrl = effectUrl,
        hidden = hidden,
        visible = visible,
        giftScore = giftScore,
        tag = channelIcon
    )
    val micId: Int = mic_id
    val micType = mic_type?:""
    val isMute = isMute
    // isMicOn becomes the seat's isPresenter flag. Mute comes from the record's isMute.
    val mic = Mic(
        micId,
        micType,
        mute = isMute, isPresenter = isMicOn
    )

    return RoomMember(member = member, mic = mic, extras = extras)
}

/**
 * 兼容变更为统一模型数据
 */
fun RoomMember.withBubbles(liveRoom: OpenLiveResponse): RoomMember {
    // The extras are copied and the result is built with copy, so the receiver is left unchanged.
    val extras: MutableMap<String, Any> = this.extras.toMutableMap()
    // A missing entry turns into the text "null" rather than throwing.
    val channeGidGiftSignStr: String = this.extras["challeng_gift_sign_str"].toString()
    val r = JsonParser.fromJson(channeGidGiftSignStr, ChallengeGiftSign::class.java)
    val isMute = this.mic.mute
    // 麦克风特殊图标置换
    val challengeGiftType: String? = r?.challenge_gift_type
    // Icons change only for a non-blank challenge gift type that has an entry in gold_mic_source.
    // Otherwise micIcon and micEffect are not set.
    if (!StringUtils.isBlankOrNull(challengeGiftType)) {
        val micSources = LiveConfigUtil.getConfig()?.gold_mic_source
        val singleConfig :MicSourceBean? = micSources?.get(challengeGiftType)
        singleConfig?.let {
            extras["micIcon"] = if(isMute) it.getMic_close() else it.getMic_open()
            // Audio seats 1 to 3 get the video stage art in THREE_AUDIO_PRIVATE rooms and the
            // audio stage art in other rooms. Other audio seats get the audio mic art, and
            // audience_audio seats get the audience art. Any other seat type gets the video stage
            // art, so audio seat 5 gets getAudio_mic.
            val micEffect = if(this.mic.micType == "audio") {
                if(this.mic.micId == 1 || this.mic.micId == 2 || this.mic.micId == 3) {
                    if(liveRoom.mode == RoomType.THREE_AUDIO_PRIVATE.getValue()) {
                        it.getVideo_stage()
                    }else {
                        it.getAudio_stage()
                    }
                }else {
                    it.getAudio_mic()
                }
            }else if(this.mic.micType == "audience_audio") {
                it.getAudience_mic()
            }else {
                it.getVideo_stage()
            }
            extras["micEffect"] = micEffect
        }
    }
    
    val bubblesDetail: BubblesDetail? = liveRoom.bubbles_detail
    val bubbles_list: List<String>? = bubblesDetail?.member_list
    val isBubbleOn: Boolean = bubbles_list?.contains(this.member.id) ?: false
    val transparency: String? = bubblesDetail?.member_transparency
    // member_transparency is a String, so this is a substring match against the member id.
    val isBubbleOpacity: Boolean = transparency?.contains(this.member.id) ?: false
    // The transparency defaults to 1 when the response has no bubble data.
    val bubblesTransparency: Float = bubblesDetail?.bubbles_transparency ?: 1f
    extras["bubble"] =
      RoomMember.BubbleState(isBubbleOn = isBubbleOn,
          isBubbleOpacity = isBubbleOpacity,
          bubblesTransparency = bubblesTransparency)
    
    return this.copy(extras = extras)
}
