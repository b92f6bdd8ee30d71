package statusbar

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/** Draws the activity's content behind a transparent status bar. */
fun Activity.setImmersiveStatusBar() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
}
