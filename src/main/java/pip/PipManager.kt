package pip

import android.app.Activity
import android.app.PictureInPictureParams
import android.os.Build

/** Shrinks the room's activity to picture-in-picture, where the device has it. */
object PipManager {
    fun showPip(activity: Activity?) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        runCatching { activity.enterPictureInPictureMode(PictureInPictureParams.Builder().build()) }
    }
}
