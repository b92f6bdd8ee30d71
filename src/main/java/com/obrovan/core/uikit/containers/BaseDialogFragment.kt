package com.obrovan.core.uikit.containers

import androidx.fragment.app.DialogFragment

/** The base of the UI kit's full dialogs (a DialogFragment; its subclasses give the view and the window). */
open class BaseDialogFragment : DialogFragment()
