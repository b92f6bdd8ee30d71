/*
 * Shows a one-time prompt asking the user to allow location, in one of two layouts chosen by an
 * integer source argument: 0 for the home recommend layout, 1 for the moment layout. showIfNeeded
 * is the entry point: it checks and sets a stored flag, builds the arguments, attaches the
 * listener, then calls the overridden show. Later steps each read the same source argument again:
 * initView picks the layout, onStart the dim strength and getScreenName the analytics name. Back
 * and outside touches cannot cancel the dialog, so within this class only its buttons call
 * dismiss; tapping allow calls the listener before dismissing.
 */
package com.pelvinix.ixradex.feature.home.recommend.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import databinding.GuideRequestLocationBinding
import app.main.FootPrintConstants
import app.marker.RetainedMarker
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.uikit.containers.BaseDialogFragment
import account.AccountManager
import storage.KeyValueStore

/**
 * 引导打开定位权限
 */
@RetainedMarker
class GuideRequestLocationDialog : BaseDialogFragment(), AlsScreen {

    /**
     * Inflated once and kept across onCreateView calls; never reset here.
     */
    private var mBinding: GuideRequestLocationBinding? = null
    /**
     * Held only in this field and not in arguments, so onAllow reaches only a listener set on this
     * same instance.
     */
    private var listener : LocationPermissionListener? = null

    fun setListener(listener: LocationPermissionListener) {
        this.listener = listener
    }

    interface LocationPermissionListener {
        // 用户允许了定位权限
        fun onAllow()
    }

    private fun initView() {
        // Missing arguments give 0, the home layout. Any value other than 0 or 1 leaves both
        // overlays as the layout defines them and wires no buttons.
        val source = arguments?.getInt(SOURCE) ?: 0
        when (source) {
            0 -> {
                showRecommendView()
            }
            1 -> {
                showMomentView()
            }
        }
    }

    private fun showMomentView() {
        mBinding?.momentLayout?.overlay?.visibility = View.VISIBLE
        mBinding?.closeButton?.visibility = View.VISIBLE
        // Only the moment variant shows and wires a close button. The recommend variant can be
        // left only through its allow button, since the dialog is not cancelable.
        mBinding?.closeButton?.setOnClickListener {
            dismiss()
        }
        mBinding?.momentLayout?.allowButton?.setOnClickListener {
            listener?.onAllow()
            dismiss()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showRecommendView() {
        mBinding?.recommendLayout?.overlay?.visibility = View.VISIBLE

        val bean = AccountManager.currentMember()
        // A null current member also falls to the else branch, so only a sex of exactly 0 gets
        // ZERO_SEX_IMAGE.
        val drawableId = if (bean?.sex == 0) {
            FootPrintConstants.ZERO_SEX_IMAGE
        } else {
            FootPrintConstants.OTHER_SEX_IMAGE
        }
        mBinding?.recommendLayout?.imageView?.setImageDrawable(resources.getDrawable(drawableId))

        mBinding?.recommendLayout?.allowButton?.setOnClickListener {
            listener?.onAllow()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        val source = arguments?.getInt(SOURCE) ?: 0

        val window: Window? = dialog?.window
        val metrics: WindowManager.LayoutParams? = window?.attributes
        // The home source dims the background at 0.7 and any other source at 0.3. The attributes
        // are written back so the window applies the change.
        metrics?.dimAmount = if (source == 0) 0.7f else 0.3f

        window?.attributes = metrics
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Adds the fragment through a plain transaction only when this instance is not yet added
        // and has no dialog, so repeated show calls on the same instance are ignored.
        if (!isAdded && dialog == null) {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        }
    }

    override fun getScreenName(): String {
        // Uses the same 0 default as initView: 0 reports the home authorization screen name, and
        // anything else reports the moment-page one.
        return if ((arguments?.getInt(SOURCE) ?: 0) == 0) "首页定位授权" else "动态页定位授权"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        // Both settings are needed. The first stops outside touches from closing the dialog, and
        // isCancelable also blocks the back key.
        isCancelable = false
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mBinding == null) {
            mBinding = GuideRequestLocationBinding.inflate(inflater, container, false)
        }
        // Runs on every onCreateView, even when the binding is reused, so click listeners are set
        // again on the existing views.
        initView()
        return mBinding?.root
    }

    companion object {
        const val REQUEST_LOCATION_PERMISSION = "request_location_permission"

        // 外部传递的值.用来区分引导弹窗来源
        const val SOURCE = "from_source"

        // 0: 首页
        // 1: 动态页

        fun showIfNeeded(fm: FragmentManager, source: Int, listener: LocationPermissionListener) {
            // The flag is stored before the dialog is shown. Any later call therefore returns
            // early, whether or not this one reached the screen, until clearPermissionFlag resets
            // it.
            if (KeyValueStore.getInstance().getBoolean(REQUEST_LOCATION_PERMISSION, false)) return
            KeyValueStore.getInstance().put(REQUEST_LOCATION_PERMISSION, true)
            val fragment = GuideRequestLocationDialog()
            val bundle = Bundle()
            bundle.putInt(SOURCE, source)
            fragment.arguments = bundle
            fragment.setListener(listener)
            fragment.show(fm, "GuideRequestLocationDialog")
        }

        fun clearPermissionFlag() {
            // 将已显示标记重置为 false
            KeyValueStore.getInstance().put(REQUEST_LOCATION_PERMISSION, false)
        }
    }
}
