package effectstate

import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean

/**
 * A member's enter-room effect as the enter banner (PridaViaView) shows it, made by
 * LivePridaViaViewModel from a SPECIAL_EFFECT message: the member's avatar (the banner's icon),
 * the banner text, the effect's dynamic url, the background, the medals, how long the banner stays
 * (ms), the side effect's id and the full-screen effect's id ("0" for none).
 */
data class EnterRoomEffectState(
    val avatarUrl: String,
    val text: String,
    val dynamicUrl: String,
    val imageUrl: String,
    val medals: List<ImageMedalBean>?,
    val delay: Long,
    val id: String,
    val effectId: String
) {
    val staticUrl: String get() = avatarUrl
    val content: String get() = text
}
