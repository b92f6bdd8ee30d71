package animation

import android.view.View

/**
 * The "followed in" footprint on a seat: the view is moved by the offset that centres it over the
 * seat, then pulses once.
 */
object AnimationHelper {
    private const val PULSE_SCALE = 1.2f
    private const val PULSE_MILLIS = 200L

    @get:JvmName("instanceValue")
    val instance: AnimationHelper get() = this

    val shared: AnimationHelper get() = this

    @JvmStatic
    fun getInstance(): AnimationHelper = this

    fun play(view: View, offsetX: Int) {
        centerView(view, offsetX)
        view.animate().cancel()
        view.animate().scaleX(PULSE_SCALE).scaleY(PULSE_SCALE).setDuration(PULSE_MILLIS).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(PULSE_MILLIS).start()
        }.start()
    }

    fun playFollow(view: View, offsetX: Int) = play(view, offsetX)

    fun playFootprint(view: View, offsetX: Int) = play(view, offsetX)

    /** Moves the view right by offsetX pixels from its laid-out place. */
    fun centerView(view: View, offsetX: Int) {
        view.translationX = offsetX.toFloat()
    }
}
