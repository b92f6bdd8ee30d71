package res

import com.pelvinix.ixradex.R

/** The view and page animations: slides in from either side, and in from / out to the bottom. */
object AnimRes {
    @JvmField val LEFT_IN = R.anim.c1_slide_in_left
    @JvmField val RIGHT_IN = R.anim.c1_slide_in_right
    @JvmField val enter = R.anim.c1_slide_in_bottom
    @JvmField val exit = R.anim.c1_slide_out_bottom
    @JvmField val dialogEnter = R.anim.c1_slide_in_bottom
    @JvmField val dialogExit = R.anim.c1_slide_out_bottom
}
