package toast

import androidx.annotation.StringRes

/** Shows a short toast with the text (see [ToastHelper]). */
fun showToast(text: CharSequence?) = ToastHelper.showToast(text)

/** Shows a short toast with the string resource. */
fun showToast(@StringRes resId: Int) = ToastHelper.showToast(resId)

/** Shows this text as a short toast. */
@JvmName("showToastOf")
fun CharSequence?.showToast() = ToastHelper.showToast(this)
