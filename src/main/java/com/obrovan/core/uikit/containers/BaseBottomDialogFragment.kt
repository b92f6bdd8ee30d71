package com.obrovan.core.uikit.containers

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The base of the app's bottom-sheet dialogs; each page sets up its own views and sheet height. */
open class BaseBottomDialogFragment : BottomSheetDialogFragment()
