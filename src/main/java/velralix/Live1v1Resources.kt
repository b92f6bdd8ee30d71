package velralix

import com.pelvinix.ixradex.R

/** The 1v1 invite's icons and backgrounds: the call's kind and the inviter's gender. */
object Live1v1Drawables {
    val VIDEO_ICON = R.drawable.ic_1v1_call_video
    val VOICE_ICON = R.drawable.ic_1v1_call_voice
    val MALE_ICON = R.drawable.ic_age_male
    val FEMALE_ICON = R.drawable.ic_age_female
    val MALE_BG = R.drawable.bg_male
    val FEMALE_BG = R.drawable.bg_female
}

/** The 1v1 invite's texts. */
object Live1v1Strings {
    val TIP_VIDEO = R.string.live_1v1_match_invited_video
    val TIP_VOICE = R.string.live_1v1_match_invited_voice
}
