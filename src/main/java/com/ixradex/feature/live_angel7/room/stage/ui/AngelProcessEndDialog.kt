/*
 * Shows a centered confirmation dialog with optional body text and two buttons, and reports which
 * button was pressed. Callers go through show, which puts the text into the fragment arguments
 * under one key and stores the callback. onCreateView then inflates the layout once, fills the
 * text from those arguments and wires the buttons, and onStart sizes the window. Each button
 * dismisses the dialog first and then calls clickListener with false for the negative button or
 * true for the positive one.
 */
package com.ixradex.feature.live_angel7.room.stage.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import angelbinding.Dp
import util.DensityUtils
import app.text.StringUtils
import ui.onViewClick

/**
 * 天使流程结束弹窗
 */
class AngelProcessEndDialog : DialogFragment() {


    /**
     * Kept after the first inflation, so a later onCreateView call returns the same root and skips
     * initView.
     */
    private var _binding: Dp? = null


    private val mBinding: Dp get() = _binding!!


    /**
     * Receives false from the negative button and true from the positive one; when it is null, a
     * click only dismisses.
     */
    var clickListener: ((mister: Boolean) -> Unit)? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (_binding == null) {
            _binding = Dp.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }


    private fun initView() {
        initDescView()
        initListener()
    }


    private fun initDescView() {
        val bundle = arguments
        val titleData = bundle?.getString(BUNDLE_KEY_CONTENT_DATA)
        // Blank or missing text leaves whatever the layout already shows.
        if (!StringUtils.isBlankOrNull(titleData)) {
            mBinding.processEndDialogContent.text = titleData
        }
    }


    private fun initListener() {
        mBinding.processEndDialogNegativeBtn.setOnClickListener {
            dismissAllowingStateLoss()
            // The elvis makes the lambda's result Unit when no listener is set.
            return@setOnClickListener clickListener?.invoke(false) ?: Unit
        }
        mBinding.processEndDialogPositiveBtn.onViewClick {
            dismissAllowingStateLoss()
            return@onViewClick clickListener?.invoke(true) ?: Unit
        }
    }


    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attrs = attributes
            if (attrs != null) {
                // The width is 280 dp converted to pixels, while the height follows the content.
                val dialogWidth = DensityUtils.dpToPx(280)
                attrs.width = dialogWidth
                attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
                attrs.gravity = Gravity.CENTER
                setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }


    companion object {


        private val TAG = AngelProcessEndDialog::class.java.simpleName
        private const val BUNDLE_KEY_CONTENT_DATA = "content_data"


        fun show(manager: FragmentManager?, contentData: String? = null, clickListener: ((mister: Boolean) -> Unit)? = null) {
            // A null manager shows nothing, and a fragment already registered under the same tag
            // blocks a second dialog.
            if (manager != null && manager.findFragmentByTag(TAG) == null) {
                val dialog = AngelProcessEndDialog()
                if (contentData != null) {
                    val bundle = Bundle()
                    bundle.putString(BUNDLE_KEY_CONTENT_DATA, contentData)
                    dialog.arguments = bundle
                }
                dialog.clickListener = clickListener
                dialog.show(manager, TAG)
            }
        }
    }
}
