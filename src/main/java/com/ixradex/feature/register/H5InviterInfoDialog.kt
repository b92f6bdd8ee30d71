/*
 * Shows an InviterInfoDialog subclass at most once per FragmentManager under TAG. The inviter data
 * goes in as fragment arguments, and the onPositiveListener callback is set as a field before
 * show().
 */
package com.ixradex.feature.register

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.logging2.LoggerFacade
import register.model.InviterInfoUiData

class H5InviterInfoDialog : InviterInfoDialog() {

    companion object {
        private const val TAG = "H5InviterInfoDialog"

        fun showDialog(
            manager: FragmentManager?,
            inviterInfo: InviterInfoUiData?,
            onPositiveListener: (String) -> Unit
        ) {
            // Logging happens before the null checks, so a null inviterInfo still logs, with null
            // as the code.
            LoggerFacade.logDebug(
                TAG,
                "invite_code -> show :: inviteCode = ${inviterInfo?.inviteCode}"
            )
            // Nothing is shown for a null manager or inviterInfo, an added fragment under TAG, or
            // a true manager.isStateSaved.
            if (null == manager || null == inviterInfo) {
                return
            }
            val fragment = manager.findFragmentByTag(TAG)
            if (fragment?.isAdded == true || manager.isStateSaved) {
                return
            }
            val dialog = H5InviterInfoDialog()
            val bundle = Bundle()
            // putParcelable needs InviterInfoUiData to be Parcelable; it is stored under the key
            // "dialog_data".
            bundle.putParcelable("dialog_data", inviterInfo)
            dialog.arguments = bundle
            dialog.onPositiveListener = onPositiveListener
            dialog.show(manager, TAG)
        }
    }
}
