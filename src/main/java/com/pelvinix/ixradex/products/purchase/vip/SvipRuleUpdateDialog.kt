/*
 * Shows a small centred dialog with a formatted message and two buttons, both of which simply
 * dismiss it. The companion show method is the entry point: it stores a nickname in the arguments
 * and shows the fragment under the class-name tag. The view binding exists only between
 * onCreateView and onDestroyView. The lifecycle overrides forward visibility, pause, resume, view
 * creation and click events to the Sensors Data tracking helpers.
 */
package com.pelvinix.ixradex.products.purchase.vip

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.i18n.ResourceHelper
import app.marker.RetainedMarker
import app.res.StringIds
import textformat.TextFormatter
import app.ui.binding5.DialogSvipRuleUpdateBinding
import density.dp
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@RetainedMarker
class SvipRuleUpdateDialog : DialogFragment() {

    /**
     * This is non-null only while the view exists. It is set in onCreateView and cleared in
     * onDestroyView, so every use goes through a safe call.
     */
    private var _binding: DialogSvipRuleUpdateBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background lets the layout draw its own background. onStart sets it
        // again together with the window size.
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogSvipRuleUpdateBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding on to the destroyed view
        // hierarchy while the fragment itself stays alive.
        _binding = null
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            val params: WindowManager.LayoutParams? = attributes
            params?.let {
                // Sizing happens in onStart, once the dialog window exists. The width is fixed at
                // 280.dp, the height wraps the content, and gravity centres it. setLayout applies
                // the same width and height to the window directly.
                val widthPx = 280.dp
                it.width = widthPx
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.gravity = Gravity.CENTER
                setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The message string is resolved through this fragment and run through TextFormatter.parse
        // before it becomes the title text.
        val message = ResourceHelper.getStringForFragment(this, StringIds.svipRuleUpdateMessage)
        _binding?.tvTitle?.text = TextFormatter.parse(message)
        _binding?.btnClose?.setOnClickListener {
            // dismissAllowingStateLoss lets a click close the dialog even after the host state has
            // been saved, where plain dismiss would throw.
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        _binding?.btnConfirm?.setOnClickListener {
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    private val nickName: String?
        get() = arguments?.getString(BUNDLE_KEY_USER_NAME)

    companion object {

        private const val BUNDLE_KEY_USER_NAME = "svip_key_user_name"

        private val TAG: String = SvipRuleUpdateDialog::class.java.simpleName

        fun show(fragmentManager: FragmentManager?, nickName: String?) {
            // Nothing is shown when there is no manager or when its state is already saved.
            if (fragmentManager == null || fragmentManager.isStateSaved) return
            val dialog = SvipRuleUpdateDialog()
            dialog.arguments = Bundle().apply {
                putString(BUNDLE_KEY_USER_NAME, nickName)
            }
            dialog.show(fragmentManager, TAG)
        }
    }

}
