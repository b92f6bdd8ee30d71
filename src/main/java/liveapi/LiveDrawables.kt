/*
 * Exposes drawable resource ids for the live invite screens as properties.
 */
package liveapi

import com.pelvinix.ixradex.R

/** The drawables of the live invite screens. */
object LiveDrawables {
    /**
     * maleIcon and icMale, like femaleIcon and icFemale, hold the same drawable, so either name
     * gives one image.
     */
    val maleIcon: Int = R.drawable.ic_age_male
    val femaleIcon: Int = R.drawable.ic_age_female
    val icMale: Int = R.drawable.ic_age_male
    val icFemale: Int = R.drawable.ic_age_female
    val icFriendTag: Int = R.drawable.live_invite_friend_tag
    val matchmakingTagIcon: Int = R.drawable.footprint_matchmaking_icon
    val autoBellaVexImage: Int = R.drawable.live_invite_auto_mic
    val livingAvatarBorder: Int = R.drawable.live_invite_living_border
}
