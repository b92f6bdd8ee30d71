package util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager

/** The screen's size in pixels, read from the display metrics. */
val screenWidth: Int
    get() = Resources.getSystem().displayMetrics.widthPixels

fun screenWidth(): Int = screenWidth

val screenHeight: Int
    get() = Resources.getSystem().displayMetrics.heightPixels

fun screenHeight(): Int = screenHeight

/** The height of the system status bar in pixels, 0 when the system names none. */
fun statusBarHeight(): Int {
    val resources = Resources.getSystem()
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

/** Screen measures and the soft keyboard. */
object ScreenUtils {

    val screenWidth: Int
        get() = util.screenWidth

    fun getScreenHeight(): Int = screenHeight

    fun getScreenHeight(context: Context?): Int = context?.resources?.displayMetrics?.heightPixels ?: screenHeight

    fun getStatusBarHeight(): Int = statusBarHeight()

    fun getStatusBarHeight(context: Context?): Int {
        if (context == null) return statusBarHeight()
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Hides the soft keyboard shown for the view, or for the activity's focused window. */
    fun hideSoftInput(activity: Activity, view: View?) {
        val token = view?.windowToken ?: activity.currentFocus?.windowToken ?: activity.window.decorView.windowToken
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(token, 0)
    }

    /** Shows a failed call's error text. */
    fun showError(result: com.obrovan.core.common.api.ApiResult?) = toast.ToastHelper.show(result?.error)
}
