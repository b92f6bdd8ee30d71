package screen

import androidx.activity.ComponentActivity
import ui.statusbar.applyStatusBar

/** The full-screen pages' window: light status bar icons over the page drawn edge to edge. */
fun setupWindow(activity: ComponentActivity) = activity.applyStatusBar()
