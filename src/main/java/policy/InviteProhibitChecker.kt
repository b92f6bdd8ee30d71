package policy

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** Whether a screen forbids a mic invite over it. */
object InviteProhibitChecker {
    /** An invite is not stacked over a dialog the screen is showing. */
    fun isProhibited(activity: Activity?): Boolean {
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments ?: return false
        return fragments.any { it is DialogFragment && it.dialog?.isShowing == true }
    }
}
