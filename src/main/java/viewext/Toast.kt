package viewext

import toast.ToastHelper

/** Shows this text as a toast. */
fun String.toToast() = ToastHelper.showText(this)
