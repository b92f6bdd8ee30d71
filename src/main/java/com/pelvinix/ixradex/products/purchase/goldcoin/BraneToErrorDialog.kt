/*
 * Shows a modal error dialog with a message and two buttons that both just close it. The
 * companion's show stores the message in the fragment arguments. onCreateView fills the shared
 * binding field, onViewCreated binds the text and click listeners through it, and onStart sizes
 * the window. Binding stays null until onCreateView runs, so every use goes through a safe call.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import binding.StripePayErrorDialogBinding
import app.i18n.ResourceHelper
import app.res.StringIds
import util.DensityUtils

class BraneToErrorDialog : DialogFragment() {

    private var binding: StripePayErrorDialogBinding? = null

    companion object {
        private const val TAG = "BraneToErrorDialog"

        private const val BUNDLE_KEY_ERROR_MESSAGE = "bundle_key_error_message"

        /**
         * A null fragment manager makes this a no-op; the literal tag strings match TAG and the
         * argument key matches BUNDLE_KEY_ERROR_MESSAGE.
         */
        fun show(fragmentManager: FragmentManager?, errorMessage: String) {
            fragmentManager?.let { fm ->
                // Skip when a dialog with this tag is already added or the state is saved
                val oldDialog = fm.findFragmentByTag("BraneToErrorDialog")
                val isShowing = oldDialog != null && oldDialog.isAdded
                // Showing commits a fragment transaction, which throws once state is saved, so the
                // dialog is silently dropped then, as it is when one is already added.
                if (!isShowing && !fm.isStateSaved) {
                    val dialog = BraneToErrorDialog()
                    val args = Bundle()
                    args.putString("bundle_key_error_message", errorMessage)
                    dialog.arguments = args
                    dialog.show(fm, "BraneToErrorDialog")
                }

            }
        }
    }

    private fun bindData() {
        binding?.messageText?.text = getErrorMessage()
    }

    /**
     * Falls back to the localized default text when the argument is absent, for example when the
     * dialog was created without show.
     */
    private fun getErrorMessage(): String {
        var errorMessage = arguments?.getString(BUNDLE_KEY_ERROR_MESSAGE)
        if (errorMessage == null) {
            errorMessage = ResourceHelper.getStringForFragment(this, StringIds.payErrorDefault)
        }
        return errorMessage
    }

    private fun initListener() {
        binding?.apply {
            confirmButton.setOnClickListener {
                // Allowing state loss keeps a tap that arrives after state is saved from throwing.
                dismissAllowingStateLoss()
            }
            cancelButton.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun initView() {
        bindData()
        initListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StripePayErrorDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, after the dialog and its window exist.
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val attr = window.attributes
                if (attr != null) {
                    // The width is a fixed 280 dp whatever the screen size, while the height wraps
                    // the content.
                    val dialogWidth = DensityUtils.dpToPx(280)
                    attr.width = dialogWidth
                    attr.height = WindowManager.LayoutParams.WRAP_CONTENT
                    attr.gravity = Gravity.CENTER
                    window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
                }
            }
            // Only outside taps are blocked; the dialog stays cancelable by other means.
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
