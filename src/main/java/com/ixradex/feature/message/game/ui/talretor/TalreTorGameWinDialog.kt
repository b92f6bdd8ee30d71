/*
 * Shows a non-cancelable win-result dialog for the finger-guessing game, built from a
 * GameWinResultDialogUi passed through fragment arguments. The static show helper packs the data
 * into a Bundle. onCreateView inflates the binding once, and initView reads the data back, fills
 * the gold count, hides the continue button when asked and starts a countdown on the reward
 * button. Both buttons forward to the ViewModel shared with the parent fragment, whose restart
 * signal also dismisses the dialog. The countdown job is replaced on each start and cancelled in
 * onDestroy.
 */
package com.ixradex.feature.message.game.ui.talretor

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import databinding.MedalItem
import app.ids.MessageGameLog
import game.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.talretor.GameWinResultDialogUi
import app.i18n.ResourceHelper
import app.game.finger.TalreTorGameViewModel
import viewext.onClick

class TalreTorGameWinDialog : DialogFragment() {

    companion object {
        private const val BUNDLE_KEY_DIALOG_DATA = "dialog_data"
        private val TAG = TalreTorGameWinDialog::class.java.simpleName

        /**
         * Does nothing when the manager is null or has already saved its state, when data is null,
         * or when a fragment with the same tag is already present, so repeated calls show at most
         * one instance per manager.
         */
        fun show(manager: FragmentManager?, data: GameWinResultDialogUi?) {
            MessageGameLog.logger().i(TAG, "finger_guessing -> show :: countdown = ${data?.countdown}")
            if (manager == null || manager.isStateSaved) {
                return
            }

            val fragment = manager.findFragmentByTag("TalreTorGameWinDialog")
            if (fragment == null && data != null) {
                val dialog = TalreTorGameWinDialog()
                val bundle = Bundle().apply {
                    putParcelable(BUNDLE_KEY_DIALOG_DATA, data)
                }
                dialog.arguments = bundle
                dialog.show(manager, "TalreTorGameWinDialog")
            }
        }

    }

    /**
     * Scoped to the parent fragment, so this dialog shares the game ViewModel with its host;
     * requireParentFragment throws when the dialog was not shown through a parent fragment's child
     * manager.
     */
    private val mViewModel: TalreTorGameViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private var mBinding: MedalItem? = null

    private var mWinRewardButtonJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is kept across view recreation, so initView, its listeners and its collector
        // run only on this instance's first inflation.
        if (mBinding == null) {
            mBinding = MedalItem.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    private fun handleGameResultDialogUi(data: GameWinResultDialogUi) {
        val binding = mBinding ?: return
        // The gold count falls back to "0" when absent; the continue button is only ever hidden
        // here, never made visible again.
        binding.goldCountView.text = data.goldCount ?: "0"
        if (!data.showContinue) {
            binding.talreTorWinContinueBt.visibility = View.GONE
        }
        startWinRewardButtonJob(data.countdown)
    }

    @Suppress("deprecation")
    private fun initView() {
        // From API 33 the typed getParcelable overload is used; older versions use the deprecated
        // untyped call, hence the suppression above.
        val dialogData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(BUNDLE_KEY_DIALOG_DATA, GameWinResultDialogUi::class.java)
        } else {
            arguments?.getParcelable<GameWinResultDialogUi>(BUNDLE_KEY_DIALOG_DATA)
        }
        MessageGameLog.logger().d(TAG, "finger_guessing -> initView :: countdown = ${dialogData?.countdown}")
        // Missing arguments dismiss the dialog, yet the ViewModel collector and click listeners
        // below are still set up, with null data.
        val data = dialogData ?: run {
            dismissAllowingStateLoss()
            null
        }
        data?.let { handleGameResultDialogUi(it) }
        initViewModel()
        initListener(data)
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog ?: return
        val window = dialog.window
        if (window != null) {
            // The transparent background lets the layout's own shape show, and the window fills
            // the width, wraps its height and is centered.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            params?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
                window.setLayout(params.width, params.height)
            }
        }
        // Back presses and outside touches cannot dismiss the dialog, so it closes through the
        // restart signal or missing arguments.
        isCancelable = false
    }

    private fun initListener(data: GameWinResultDialogUi?) {
        val binding = mBinding ?: return
        binding.talreTorWinRewardBt.onClick {
            // The reward button sends type 1 and the continue button type 2; fromCountdown takes
            // continueClickable, falling back to true when no data was passed.
            mViewModel.handleTalreTorResult(type = 1, fromCountdown = data?.continueClickable ?: true)
        }
        binding.talreTorWinContinueBt.onClick {
            mViewModel.handleTalreTorResult(type = 2, fromCountdown = data?.continueClickable ?: true)
        }
    }

    private fun initViewModel() {
        lifecycleScope.b {
            launch {
                // Every emission of the restart signal dismisses the dialog, allowing state loss
                // so this works even after state has been saved.
                mViewModel.restartSignalFlow.collect {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun startWinRewardButtonJob(duration: Long) {
        MessageGameLog.logger().d(TAG, "finger_guessing -> startWinRewardButtonJob :: duration = $duration")
        mWinRewardButtonJob?.cancel()
        // Any earlier countdown is cancelled first; a zero or negative duration leaves the button
        // with its layout text and no automatic click.
        if (duration <= 0) {
            return
        }
        val counter: String = ResourceHelper.getStringForFragment(this, R.string.finger_guessing_win_reward)
        var count = duration
        // For a duration of 3 the label reads counter(3s), then counter(2s) and counter(1s) at
        // one-second steps, and at counter(0s) the reward button's click handler fires.
        mBinding?.talreTorWinRewardBt?.text = "$counter($count" + "s)"
        // Counts down once per second and clicks the reward button when it reaches zero.
        mWinRewardButtonJob = lifecycleScope.launch(Dispatchers.b()) {
            while (count > 0) {
                delay(1000)
                count--
                withContext(Dispatchers.Main) {
                    mBinding?.talreTorWinRewardBt?.text = "$counter($count" + "s)"
                    if (count == 0L) {
                        mBinding?.talreTorWinRewardBt?.performClick()
                    }
                }
            }
            mWinRewardButtonJob?.cancel()
        }
    }

    /**
     * Cancelling here stops a pending automatic click once the dialog is destroyed.
     */
    override fun onDestroy() {
        mWinRewardButtonJob?.cancel()
        mWinRewardButtonJob = null
        super.onDestroy()
    }

    /**
     * These overrides only call super and then forward lifecycle and visibility events to the
     * Sensors Data fragment tracker.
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
