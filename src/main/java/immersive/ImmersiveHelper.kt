package immersive

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/**
 * Lays an activity's content out under a transparent status bar (the translucent web page draws
 * its own title bar there).
 */
object ImmersiveHelper {

    fun attach(activity: Activity) {
        val window = activity.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
    }
}
