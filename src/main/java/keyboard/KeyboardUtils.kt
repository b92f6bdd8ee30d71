package keyboard

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/** The soft keyboard of a page. */
object KeyboardUtils {
    /** Lets the page resize above the keyboard instead of being covered by it. */
    @JvmStatic
    fun attach(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    @JvmStatic
    fun hideSoftInput(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
