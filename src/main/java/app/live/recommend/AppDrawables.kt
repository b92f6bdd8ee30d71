/*
 * Drawable resource ids that Java reads as static fields through @JvmField; some resources appear
 * here under two names.
 */
package app.live.recommend

import com.pelvinix.ixradex.R

/** The drawables of the recommended-people list and the profile edit dialogs. */
object AppDrawables {
    @JvmField val placeholder = R.drawable.c1_avatar_placeholder
    @JvmField val micTypeOne = R.drawable.c1_mic_on
    /**
     * Same resource as micTypeOne; the upper-case names MIC_ON, MALE_ICON and FEMALE_ICON repeat
     * their lower-case partners.
     */
    @JvmField val MIC_ON = R.drawable.c1_mic_on
    @JvmField val maleIcon = R.drawable.c1_male
    @JvmField val MALE_ICON = R.drawable.c1_male
    @JvmField val femaleIcon = R.drawable.c1_female
    @JvmField val FEMALE_ICON = R.drawable.c1_female
    @JvmField val matchmakingIcon = R.drawable.c1_matchmaking
    @JvmField val tagNormal = R.drawable.c1_tag_normal
    @JvmField val tagSelected = R.drawable.c1_tag_selected
    @JvmField val dialogBackground = R.drawable.c1_dialog_background
}
