package toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import app.storage.AppContextHolder

/**
 * Shows a toast with the application context from any thread. Blank text shows nothing; a
 * duration of Toast.LENGTH_LONG (1) shows it long, anything else short.
 */
object ToastHelper {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun show(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        if (text.isNullOrBlank()) return
        val shown = if (duration == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        val action = Runnable { Toast.makeText(AppContextHolder.appContext(), text, shown).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post(action)
    }

    fun show(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        show(AppContextHolder.appContext().getString(resId), duration)
    }

    fun showToast(text: CharSequence?) = show(text)
    fun showToast(@StringRes resId: Int) = show(resId)
    fun showText(text: CharSequence?) = show(text)
    fun showShort(text: CharSequence?) = show(text)
    fun showLong(text: CharSequence?) = show(text, Toast.LENGTH_LONG)
    fun showRes(@StringRes resId: Int) = show(resId)
    fun showResource(@StringRes resId: Int) = show(resId)
    fun showToastRes(@StringRes resId: Int) = show(resId)
    fun showWithDuration(text: CharSequence?, duration: Int) = show(text, duration)
    fun showWithDuration(@StringRes resId: Int, duration: Int) = show(resId, duration)
    fun showError(error: CharSequence?) = show(error)
}
