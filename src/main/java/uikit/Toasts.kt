package uikit

import toast.ToastHelper

/**
 * Shows [text] as a short toast; blank text shows nothing.
 */
fun toast(text: CharSequence?) = ToastHelper.show(text)
