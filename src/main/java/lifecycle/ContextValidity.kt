package lifecycle

import android.content.Context
import utils.LifecycleUtils

/** Whether the context's screen is still alive (not finishing or destroyed). */
fun Context?.isValidContext(): Boolean = LifecycleUtils.isContextValid(this)
