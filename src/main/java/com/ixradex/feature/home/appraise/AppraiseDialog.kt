/*
 * Shows a 280 dp wide, non-cancelable rating dialog. Its description comes from an optional
 * argument, and its list comes from the view model's items. onCreateView inflates the binding once
 * and runs initView. From then on, a tap on the positive button calls submit on the view model,
 * and the collector in initViewModel waits for the result. A true result opens the in-app review,
 * or the store page as a fallback, and then closes the dialog. mAppraising is shared by the click
 * listener and the collector, so only one submit runs at a time.
 */
package com.ixradex.feature.home.appraise

import appraise.ui.AppraiseViewModel
import adapter.AppraiseAdapter
import databinding.AppraiseDialogBinding
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.net.toUri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import util.DensityUtils
import app.text.StringUtils
import utils.LifecycleUtils
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import appraise.appraiseScope
import common.setOnSafeClickListener
import java.util.concurrent.atomic.AtomicBoolean

class AppraiseDialog : DialogFragment() {

    companion object {
        /**
         * TAG serves three purposes: the fragment tag used for the duplicate check in show(), the
         * log tag, and the suffix of each button's contentDescription.
         */
        private val TAG = AppraiseDialog::class.java.simpleName
        private const val BUNDLE_APPRAISE_DIALOG_DATA = "appraise_dialog_data"

        /**
         * Does nothing when manager is null or a fragment with TAG is already attached, so
         * repeated calls while the dialog is up add no second copy. When appraiseDialogData is
         * null, arguments stay unset and initDescView keeps the layout's text.
         */
        fun show(manager: FragmentManager?, appraiseDialogData: String? = null) {
            if (manager != null && manager.findFragmentByTag(TAG) == null) {
                AppraiseDialog().apply {
                    if (appraiseDialogData != null) {
                        arguments = Bundle().apply {
                            putString(BUNDLE_APPRAISE_DIALOG_DATA, appraiseDialogData)
                        }
                    }
                }.show(manager, TAG)
            }
        }

    }

    private var _binding: AppraiseDialogBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding, so every init method must run
     * after inflation.
     */
    private val mBinding
        get() = _binding!!

    private val mViewModel by viewModel<AppraiseViewModel>()
    /**
     * Set to true by the first positive tap and back to false when the next result is emitted, so
     * taps made while a submit is pending are ignored.
     */
    private val mAppraising: AtomicBoolean = AtomicBoolean(false)

    private fun initDescView() {
        val descJsonData = arguments?.getString(BUNDLE_APPRAISE_DIALOG_DATA)
        // A null or blank argument leaves the description as defined in the layout.
        if (!StringUtils.isBlankOrNull(descJsonData)) {
            mBinding.descText.text = descJsonData
        }
    }

    private fun initListener() {
        mBinding.negativeBtn.apply {
            contentDescription = "appraise_dialog_negative_btn/$TAG"
            setOnClickListener { view ->
                dismissAllowingStateLoss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
        mBinding.appraiseDialogPositiveBtn.apply {
            contentDescription = "appraise_dialog_positive_btn/$TAG"
            setOnSafeClickListener {
                // getAndSet returns the previous value, so only a tap made while the flag is false
                // reaches submit().
                if (!mAppraising.getAndSet(true)) {
                    mViewModel.submit()
                }
            }
        }
    }

    private fun initRecyclerView() {
        mBinding.recyclerView.adapter = AppraiseAdapter(mViewModel.items)
    }

    private fun initView() {
        // All four steps read mBinding, so this must run only after onCreateView has inflated
        // _binding.
        initDescView()
        initRecyclerView()
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Collection runs only while the fragment is at least started.
        lifecycleScope.launchWhenStarted {
            launch {
                mViewModel.resultFlow().collect { result ->
                    mAppraising.set(false)
                    if (result) {
                        jumpAppReview()
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    private fun jumpAppReview() {
        // Returns without action if the fragment is no longer attached to an activity.
        val activity = activity ?: return
        val resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
        appraiseScope.logInfo(TAG, "appraise_pop -> jumpAppReview :: resultCode = $resultCode")
        // Only ConnectionResult.SUCCESS tries the in-app review. Any other availability code goes
        // straight to the store page.
        if (resultCode == ConnectionResult.SUCCESS) {
            try {
                ReviewManagerFactory.create(activity).run {
                    requestReviewFlow().addOnCompleteListener { request ->
                        if (request.isSuccessful && !request.result.toString().contains("isNoOp=true")){
                            try {
                                launchReviewFlow(activity, request.result)
                                    .addOnCompleteListener { result ->
                                        // Nothing to do once the review flow has finished
                                    }
                            } catch (e: Exception) {
                                // An exception while launching the review is only printed; there
                                // is no store fallback on this path.
                                e.printStackTrace()
                            }
                        } else {
                            openGooglePlay(activity)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            openGooglePlay(activity)
        }
    }

    private fun openGooglePlay(context: Context) {
        // Skips everything when LifecycleUtils reports the context as not available.
        if (LifecycleUtils.isAvailable(context).not()) return
        val packageName = context.packageName
        try {
            // Open the Play Store app first, fall back to the web page if that fails
            context.startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=$packageName".toUri()).apply {
                // Restricting the intent to the store package makes startActivity throw when that
                // app is missing, which sends control to the web URL below.
                setPackage("com.android.vending")
            })
        } catch (e: Exception) {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                "https://play.google.com/store/apps/details?id=$packageName".toUri()))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is kept across view recreations, so initView and its listeners and collector
        // are set up only on the first call.
        if (_binding == null) {
            _binding = AppraiseDialogBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    /**
     * These overrides call super first, then report the lifecycle or visibility change to the
     * analytics tracking helper.
     */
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
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.run {
                // Example: 280 dp is converted to pixels by DensityUtils, and the result is
                // applied both to the window attributes and through setLayout, with the height set
                // to wrap content.
                val dialogWidth = DensityUtils.dpToPx(280)
                width = dialogWidth
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
                setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
        // Back presses and outside touches do not close the dialog. Only the negative button or a
        // true result dismisses it.
        dialog?.setCancelable(false)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
