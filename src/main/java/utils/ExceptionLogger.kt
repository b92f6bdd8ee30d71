package utils

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** Closes the loading dialog a page shows over an activity (a dialog fragment under the tag, "loading" when none is given). */
object ExceptionLogger {
    fun dismissLoading(activity: Activity, tag: String?) {
        val manager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        (manager.findFragmentByTag(tag ?: "loading") as? DialogFragment)?.dismissAllowingStateLoss()
    }
}
