package utils

import android.view.WindowManager
import androidx.fragment.app.Fragment

/** The window width of a dialog that spans the screen. */
val fullWidth: Int get() = WindowManager.LayoutParams.MATCH_PARENT

/** True while the fragment is attached to a live activity and has its view. */
fun Fragment.isSafeToUpdate(): Boolean = isAdded && !isDetached && view != null && LifecycleUtils.isAlive(activity)

/** The id as a number; 0 when it is missing or not a number. */
fun String?.parseOrDefault(): Long = this?.trim()?.toLongOrNull() ?: 0L
