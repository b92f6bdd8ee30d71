package effectcore

import com.pelvinix.ixradex.R

/** The animations an effect enters and leaves the queue player with. */
object AnimationResources {
    val enter: Int = R.anim.effect_queue_enter
    val exit: Int = R.anim.effect_queue_exit
}
