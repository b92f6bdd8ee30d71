package navigation

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * How a route call starts its activity: for a result (requestCode >= 0) from the calling activity
 * or fragment, and/or from a base intent whose flags the started intent keeps.
 */
class ActivityRequest(
    requestCode: Int = -1,
    activity: Activity? = null,
    fragment: Fragment? = null,
    componentFragment: Fragment? = null,
    host: Any? = null,
    from: Any? = null,
    request: Int = -1,
    private val intent: Intent? = null
) {
    private val code = if (requestCode >= 0) requestCode else request

    private val caller: Any? = activity ?: fragment ?: componentFragment ?: host ?: from

    /** The activity or fragment that gets the result, or null. */
    fun caller(): Any? = caller

    /** The request code, -1 for a plain start. */
    fun requestCode(): Int = code

    /** The base intent (flags) of the start, or null. */
    fun intent(): Intent? = intent
}
