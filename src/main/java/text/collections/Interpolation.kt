/*
 * Linear interpolation between two values by a progress fraction, for Float and rounded Int.
 */
package text.collections

import kotlin.math.roundToInt

fun lerp(begin: Float, end: Float, progress: Float): Float = (1 - progress) * begin + progress * end
fun lerpInt(begin: Int, end: Int, progress: Float): Int {
    val deltaProgress = (end - begin) * progress.toDouble()
    // begin 0, end 10 and progress 0.25 give 2.5, which rounds up to 3.
    return begin + deltaProgress.roundToInt()
}
