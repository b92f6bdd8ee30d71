package anim

import com.pelvinix.ixradex.R

/** The animations a slide effect enters and leaves with. */
object EffectAnim {
    val ENTER: Int = R.anim.slide_desktop_effect_enter
    val EXIT: Int = R.anim.slide_desktop_effect_exit
}
