package com.obrovan.core.uikit.containers

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The base of the app's bottom-sheet dialogs; each page sets up its own views and sheet height. */
open class BaseBottomDialogFragment : BottomSheetDialogFragment() {
    private var backListener: (() -> Unit)? = null

    /** Runs on a back press in place of closing the sheet. */
    open fun setOnBackListener(listener: () -> Unit) {
        backListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            setOnKeyListener { _, keyCode, event ->
                val listener = backListener
                if (keyCode != KeyEvent.KEYCODE_BACK || listener == null) return@setOnKeyListener false
                if (event.action == KeyEvent.ACTION_UP) listener()
                true
            }
        }
}
