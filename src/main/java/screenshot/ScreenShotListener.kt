/*
 * Single-method callback that ScreenShotDetector invokes per dispatched screenshot; usable as a
 * lambda.
 */
package screenshot

fun interface ScreenShotListener {
    fun onScreenShot(screenShotInfo: ScreenShotInfo)
}
