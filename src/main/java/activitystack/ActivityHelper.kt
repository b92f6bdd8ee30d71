package activitystack

import android.app.Activity
import app.storage.AppContextHolder

/** The live activities, as the login navigators look pages up. */
object ActivityHelper {
    /** The newest live activity of the class, or null. */
    fun <T : Activity> getActivity(clazz: Class<T>): T? = AppContextHolder.findActivity(clazz)
}
