package wealth

import com.pelvinix.ixradex.R

/** The wealth level strip's text change: the old text leaves upwards, the new one comes in from below. */
object LevelAnimations {
    val animOut = R.anim.flipper_out_top
    val animIn = R.anim.wealth_level_text_in
}
