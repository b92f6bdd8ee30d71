/*
 * Renders an occupied seat: avatar, wreath and medal, the seat's mic number, a mic icon and a
 * one-shot speaking animation, and sends clicks to a weakly held listener with the mic id and
 * member. View tags act as caches of what each view last showed, so repeated full and payload
 * binds skip reloading unchanged images; clearViews empties those caches when the holder is
 * detached. bind reads everything from the RoomMember and then clears its speaking flag.
 */
package app.jalralor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarSetter
import app.message.MessageKeys
import app.gift.binding.QuadeLioBinding
import app.image.ImageLoader
import app.live.room.RoomMember
import logging.LoggerHolder
import app.resources.ResourceIds
import app.text.StringUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.lang.ref.WeakReference
import java.net.URL
import live.repo.LiveRoomState
import ui.click.ClickListener

class SeatViewHolder(
        private val binding: QuadeLioBinding,
        private val listenerRef: WeakReference<ClickListener?>,
) : RecyclerView.ViewHolder(binding.root) {
    private val TAG = SeatViewHolder::class.java.simpleName

    fun bind(seat: Int, member: RoomMember, label: String?) {
        LoggerHolder.getLogger().v(TAG, "bind :: member = $member")
        val avatarUrl = member.info.avatar
        val wreathId = member.info.svgaLevel
        val wreathName = member.info.svgaName
        val wreathUrl = member.info.effectUrl
        val wreathPlaceHolder = member.info.decorate
        // A missing or non-string param falls back to an empty medal suit, and the same holds for
        // the icon URL.
        val medalSuit = member.params["medalSuit"] as? String ?: ""
        bindAvatar(seat, avatarUrl, wreathId, wreathName, wreathUrl, wreathPlaceHolder, medalSuit)
        val micNumber = member.micState.micId
        // The mute flag is what bindMicState receives as isMicOn; true there shows the off-mic
        // icon and stops the wave.
        val isMicOn = member.micState.mute
        val isSpeaking = member.micState.speaking
        val gender = member.info.gender
        val iconUrl = member.params["micIcon"] as? String ?: ""
        val effectUrl = member.params["micEffect"] as? String
        bindMicState(micNumber, isMicOn, isSpeaking, gender, iconUrl, effectUrl)
        // After this reset, a later bind with the same member object plays the wave again only if
        // something sets the flag back to true.
        member.micState.speaking = false
        binding.root.contentDescription = "语音麦头像"
        // The listener is replaced on every bind so the click carries the latest member.
        binding.root.setOnClickListener { onSeatClick(it, member) }
    }

    fun clearViews() {
        LoggerHolder.getLogger().d(TAG, "audio_mic_adapter -> clearAvatarViewTag ::")
        // Tags are nulled along with the effects so the next bind treats every view as changed.
        binding.avatar.clearWreath()
        binding.svgaImage.stopEffect()
        binding.svgaImage.clear()
        binding.avatar.tag = null
        binding.titleText.text = ""
        binding.imageLeft.tag = null
        binding.contentLayout.tag = null
        binding.container.tag = null
    }

    fun stopGiftEffect() {
        binding.giftPlayer.clear()
    }

    private fun bindAvatar(seat: Int, avatarUrl: String, wreathId: Int, wreathName: String, wreathUrl: String, wreathPlaceHolder: String, medalSuit: String) {
        if (binding.contentLayout.tag != avatarUrl) {
            binding.avatar.setAvatar(avatarUrl, true)
            binding.contentLayout.tag = avatarUrl
        }
        // The wreath key joins seat and wreath name, e.g. seat 3 with wreath "gold" gives
        // "3-gold", so moving to another seat also redraws the wreath.
        if ("$seat-$wreathName" != binding.avatar.tag) {
            binding.avatar.clearWreath()
            binding.avatar.setWreath(
                    AvatarSetter.EffectRes(wreathId, wreathName, wreathUrl, wreathPlaceHolder, MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.AUDIO_MIC))
            )
            binding.avatar.tag = "$seat-$wreathName"
        }
        if (binding.container.tag != avatarUrl) {
            binding.avatar.setMedalSuit(medalSuit)
            binding.container.tag = medalSuit
        }
    }

    private fun bindMicState(micNumber: Int, isMicOn: Boolean, isSpeaking: Boolean, gender: Int, iconUrl: String, effectUrl: String?) {
        // The text is set only when it differs, so an unchanged mic number is left alone.
        if (binding.titleText.text != micNumber.toString()) {
            binding.titleText.text = micNumber.toString()
        }
        // A custom icon URL wins; otherwise gender 0 gets the male icon and any other value the
        // female one, with mute showing the shared off-mic icon.
        if (!StringUtils.isBlankOrNull(iconUrl)) {
            if (binding.imageLeft.tag != iconUrl) {
                ImageLoader.loadUrl(binding.imageLeft, iconUrl)
                binding.imageLeft.tag = iconUrl
            }
        } else if (gender == 0) {
            if (isMicOn) {
                if (binding.imageLeft.tag != "icon_audio_off_mic") {
                    binding.imageLeft.setImageResource(ResourceIds.icon_audio_off_mic)
                    binding.imageLeft.tag = "icon_audio_off_mic"
                }
            } else {
                if (binding.imageLeft.tag != "icon_audio_male_on_mic") {
                    binding.imageLeft.setImageResource(ResourceIds.icon_audio_male_on_mic)
                    binding.imageLeft.tag = "icon_audio_male_on_mic"
                }
            }
        } else {
            if (isMicOn) {
                if (binding.imageLeft.tag != "icon_audio_off_mic") {
                    binding.imageLeft.setImageResource(ResourceIds.icon_audio_off_mic)
                    binding.imageLeft.tag = "icon_audio_off_mic"
                }
            } else {
                if (binding.imageLeft.tag != "icon_audio_female_on_mic") {
                    binding.imageLeft.setImageResource(ResourceIds.icon_audio_female_on_mic)
                    binding.imageLeft.tag = "icon_audio_female_on_mic"
                }
            }
        }

        if (isMicOn) {
            // 关闭麦上面的音浪效果
            binding.svgaImage.stopEffect()
            binding.svgaImage.clear()
        } else {
            // 麦音量展示 仅用该SVGAImageView展示效果image, 最多播放一次，视觉才正常
            if (isSpeaking) {
                // A running animation is left alone; a new one plays once and clears itself after
                // stopping, from the URL when one is given, else from a gender asset.
                if (!binding.svgaImage.isEffectPlaying()) {
                    binding.svgaImage.setmLoops(1)
                    binding.svgaImage.setClearsAfterStop(true)
                    if (StringUtils.isBlankOrNull(effectUrl)) {
                        binding.svgaImage.playAsset(if (gender == 0) "audio_male_speaking.svga" else "audio_female_speaking.svga")
                    } else {
                        binding.svgaImage.playUrl(URL(effectUrl), null)
                    }
                }
            } else {
                binding.svgaImage.stopEffect()
                binding.svgaImage.clear()
            }
        }
    }

    @SensorsDataInstrumented
    private fun onSeatClick(v: View, member: RoomMember) {
        // The listener gets the mic id here, while empty seats report their seat number.
        listenerRef.get()?.onClick(member.micState.micId, member)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
