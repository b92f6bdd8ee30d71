package giftres

import com.pelvinix.ixradex.R

/** The gift combo views' animations. */
object GiftAnim {
    /** The combo button pops in. */
    val iconAnim = R.anim.gift_combo_icon_in
    /** The ring fades in. */
    val progressAnim = R.anim.gift_combo_progress_in
    /** The count pulses. */
    val numberAnim = R.anim.gift_combo_number_pulse
    /** The gold a lucky gift won pops up. */
    val goldNumberAdd = R.anim.lucky_number_anim
}
