package com.ixradex.member_mine.ui.view

import android.content.Context
import com.obrovan.core.uikit.component.UiKitTextHintDialog

/** The feedback page's confirm dialog: the message with confirm and cancel buttons, on the kit's text hint dialog. */
class FeedbackConfirmDialog(
    context: Context,
    message: String,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
) {
    private val dialog = UiKitTextHintDialog(context).setContent(message)
        .setListener(object : UiKitTextHintDialog.Listener {
            override fun onPositiveClick(customTextHintDialog: UiKitTextHintDialog) = onConfirm()
            override fun onNegativeClick(customTextHintDialog: UiKitTextHintDialog) = onCancel()
        })

    fun show() = dialog.show()
}
