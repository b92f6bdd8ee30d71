package com.obrovan.core.webview

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obrovan.core.webview.ui.CommonWebViewFragment

/**
 * A full-screen dialog with a transparent window that hosts a CommonWebViewFragment for an H5
 * page (half-screen panels, rules, shops). The page closes it through CommonWebViewFragment.close().
 * Routed as "/web/web_dialog", where the injection fills url and pageTransparent.
 */
class WebTransparentDialogFragment : DialogFragment() {

    var url: String? = null

    var pageTransparent: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString(KEY_URL, url)
            pageTransparent = it.getBoolean(KEY_TRANSPARENT, pageTransparent)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return
        val page = CommonWebViewFragment().apply {
            arguments = Bundle().apply { putString(KEY_URL, url) }
            pageTransparent = this@WebTransparentDialogFragment.pageTransparent
        }
        childFragmentManager.beginTransaction().replace(view.id, page).commitNowAllowingStateLoss()
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_TRANSPARENT = "page_transparent"
        private const val TAG = "WebTransparentDialogFragment"

        /** Shows the page in a new dialog; null when the url is blank or the manager has saved its state. */
        @JvmStatic
        fun show(url: String?, pageTransparent: Boolean, fragmentManager: FragmentManager): WebTransparentDialogFragment? {
            if (url.isNullOrBlank() || fragmentManager.isStateSaved) return null
            val dialog = WebTransparentDialogFragment()
            dialog.arguments = Bundle().apply {
                putString(KEY_URL, url)
                putBoolean(KEY_TRANSPARENT, pageTransparent)
            }
            dialog.show(fragmentManager, TAG)
            return dialog
        }
    }
}
