package com.ixradex.feature.register

import androidx.fragment.app.FragmentManager

class H5InviteCodeEditDialog : com.ixradex.feature.register.InviteCodeEditDialog() {

    companion object {
        private const val TAG = "H5InviteCodeEditDialog"

        /**
         * Shows at most one instance. It returns early when manager is null, a fragment tagged TAG
         * is already added, or manager.isStateSaved is true.
         */
        fun showDialog(
            manager: FragmentManager?,
            onPositiveListener: (String) -> Unit
        ) {
            if (null == manager) {
                return
            }
            val fragment = manager.findFragmentByTag(TAG)
            if (fragment?.isAdded == true || manager.isStateSaved) {
                return
            }
            val dialog = H5InviteCodeEditDialog()
            dialog.onPositiveListener = onPositiveListener
            dialog.show(manager, TAG)
        }
    }
}
