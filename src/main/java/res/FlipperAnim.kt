package res

import com.pelvinix.ixradex.R

/** The chat reward labels' flipper: the next label comes up from below as the last leaves at the top. */
object FlipperAnim {
    @JvmField val IN = R.anim.bottom_in
    @JvmField val OUT = R.anim.flipper_out_top
}
