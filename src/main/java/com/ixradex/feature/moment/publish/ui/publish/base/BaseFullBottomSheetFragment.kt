/*
 * Builds a full-height bottom-sheet dialog fragment whose subclasses supply either a ready root
 * view via getRootView() or a layout id, then fill it in initDataAndView(). The view is cached in
 * mView and handed back again on later onCreateView calls. show() first runs dismiss() and adds
 * the fragment only if it is then neither added nor holding a dialog. onStart stretches the sheet
 * container to MATCH_PARENT and stores its BottomSheetBehavior in behavior. Lifecycle and
 * visibility callbacks go to the Sensors FragmentTrackHelper after their super calls.
 */
package com.ixradex.feature.moment.publish.ui.publish.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

abstract class BaseFullBottomSheetFragment : BottomSheetDialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun initDataAndView()

    // A non-null root view is used as is; otherwise the layout from getLayoutId() is inflated
    open fun getRootView(): View? = null

    var mView: View? = null

    /**
     * Stays null until onStart finds the design_bottom_sheet container, and only this class can
     * set it.
     */
    var behavior: BottomSheetBehavior<FrameLayout>? = null
        private set

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context? = getContext()
        return if (context == null) {
            // Without a context, the superclass's default dialog is returned instead of a
            // BottomSheetDialog.
            super.onCreateDialog(savedInstanceState)
        } else BottomSheetDialog(context)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super and before tracking, once onCreateView has returned mView, so
        // subclasses can look up its children here.
        initDataAndView()
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.onFragmentViewCreated(
            this,
            view,
            savedInstanceState
        )
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Dismissing first tears down any earlier showing of this instance; if the fragment is
        // still added or still holds a dialog afterwards, nothing new is added.
        dismiss()
        if (isAdded || dialog != null) {
            return
        }
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        ft.k()
    }

    override fun dismiss() {
        if (getDialog() != null && getDialog()!!.isShowing()) {
            if (getDialog() != null) {
                // The listener is cleared before dismissing, so this dismissal does not call back
                // into whatever was set on the dialog.
                getDialog()!!.setOnDismissListener(null)
            }
            if (getDialog() != null) {
                getDialog()!!.dismiss()
            }
        }
        // The transaction runs only while the fragment is added, because requireFragmentManager()
        // throws when there is no manager.
        if (isAdded) {
            val transaction: FragmentTransaction = requireFragmentManager().beginTransaction()
            transaction.t(this)
            transaction.k()
        }
    }

    override fun onStart() {
        super.onStart()
        if (getDialog() is BottomSheetDialog) {
            val bottomSheetDialog: BottomSheetDialog? = dialog as BottomSheetDialog?
            val sheet: FrameLayout? = bottomSheetDialog?.getWindow()?.findViewById(
                com.ixradex.feature.register.R.id.design_bottom_sheet
            )
            if (sheet != null) {
                // 消除边框
                val layoutParams = sheet.getLayoutParams() as CoordinatorLayout.LayoutParams
                // MATCH_PARENT makes the sheet span the full parent height instead of wrapping its
                // content.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                behavior = BottomSheetBehavior.from(sheet)
                behavior?.W0(BottomSheetBehavior.STATE_EXPANDED)
                behavior?.V0(true)
                sheet.setBackgroundResource(android.R.color.transparent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The first call builds mView, and later calls, such as after the view is destroyed and
        // recreated, reuse it.
        if (mView == null) {
            val rootView = getRootView()
            if (rootView != null) {
                mView = rootView
            } else {
                mView = inflater.inflate(getLayoutId(), container, false)
            }
        } else {
            // A View can have only one parent, so the cached view is detached from its previous
            // container before it is returned.
            if (mView?.parent != null) {
                (mView?.parent as ViewGroup).removeView(mView)
            }
        }
        return mView
    }

    fun isDialogShowing(): Boolean {
        // The result is true whenever a dialog exists and the fragment is added, and the
        // isShowing() check does not change it.
        return getDialog() != null && isAdded && (getDialog()?.isShowing() == true || isAdded)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)

    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)

    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentPause(this)

    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentResume(this)

    }
}
