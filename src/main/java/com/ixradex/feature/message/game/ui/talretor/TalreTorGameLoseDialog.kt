/*
 * Shows a full-width dialog that cannot be cancelled, for a lost game round, with a countdown on
 * its confirm button that clicks the button itself when it reaches zero. `show()` puts a
 * Parcelable in the arguments. `onCreateView` inflates the binding once and runs `initView`, which
 * starts the countdown, the restart collector and the click listener in that order. A click
 * reports to a view model shared with the parent fragment, and that model's restart signal
 * dismisses the dialog.
 */
package com.ixradex.feature.message.game.ui.talretor

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding2.IconTextBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.talretor.GameLoseResultDialogUi
import app.game.finger.TalreTorGameViewModel
import app.i18n.getStringForFragment
import app.ids.MessageGameLog
import messagegame.UiStringKey
import click.setOnViewClick

public class TalreTorGameLoseDialog : DialogFragment() {
    /**
     * Scoped to the parent fragment so the dialog and its parent share one instance;
     * `requireParentFragment` throws if the dialog has no parent fragment.
     */
    private val mViewModel: TalreTorGameViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private var mBinding: IconTextBinding? = null
    private var mLoseConfirmButtonJob: Job? = null

    private fun initView() {
        // Uses the typed `getParcelable` on API 33 and later and the deprecated one before it. If
        // the arguments or data are missing, the countdown falls back to 0 and no timer starts.
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                BUNDLE_KEY_DIALOG_DATA,
                GameLoseResultDialogUi::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<GameLoseResultDialogUi>(BUNDLE_KEY_DIALOG_DATA)
        }
        startLoseConfirmButtonJob(data?.countdown ?: 0L)
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Collection pauses while the dialog is below STARTED. `dismissAllowingStateLoss` is used
        // because a signal may arrive after state is saved.
        lifecycleScope.launchWhenStarted {
            launch {
                mViewModel.restartSignalFlow.collect {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun initListener() {
        mBinding?.let { binding ->
            binding.talreTorLoseConfirmBt.setOnViewClick {
                // The countdown's `performClick` also lands here, so an automatic confirm takes
                // the same path as a manual tap.
                mViewModel.onLoseConfirmed(3)
            }
        }
    }

    private fun startLoseConfirmButtonJob(duration: Long) {
        MessageGameLog.logger.d(TAG, "finger_guessing -> startLoseConfirmButtonJob :: duration = $duration")
        // Cancelling first means a repeat call replaces the running timer instead of running
        // beside it. A duration of 0 or less leaves the button text unchanged.
        mLoseConfirmButtonJob?.cancel()
        if (duration <= 0) {
            return
        }
        // For example, a duration of 3 shows "(3s)", then "(2s)", "(1s)" and "(0s)" one second
        // apart, and the button is clicked at 0.
        var countdown = duration
        var prefix = getStringForFragment(UiStringKey.OK_BUTTON)
        mBinding?.talreTorLoseConfirmBt?.text = "$prefix(${countdown}s)"
        // Delays run on IO, but each view update switches to Main, where views must be touched.
        // Because the job belongs to `lifecycleScope`, it also stops when the fragment is
        // destroyed.
        mLoseConfirmButtonJob = lifecycleScope.launch(Dispatchers.IO) {
            while (countdown > 0) {
                delay(1000)
                countdown -= 1
                withContext(Dispatchers.Main) {
                    mBinding?.talreTorLoseConfirmBt?.text = "$prefix(${countdown}s)"
                    // Confirm automatically once the countdown runs out
                    if (countdown == 0L) {
                        mBinding?.talreTorLoseConfirmBt?.performClick()
                    }
                }
            }
            mLoseConfirmButtonJob?.cancel()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept across view recreation, so `initView` and the timer run only once
        // per dialog instance.
        if (null == mBinding) {
            mBinding = IconTextBinding.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    override fun onStart() {
        super.onStart()
        // A transparent background and a centred, full-width, wrap-height window. Making it
        // non-cancelable stops back presses and outside taps from dismissing it.
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(0))

                window.attributes?.let { layoutParams ->
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                    layoutParams.gravity = Gravity.CENTER

                    window.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                    )
                }
            }

            isCancelable = false
        }
    }

    override fun onDestroy() {
        // Stops the countdown so it no longer updates or clicks the button after destruction.
        mLoseConfirmButtonJob?.cancel()
        mLoseConfirmButtonJob = null
        super.onDestroy()
    }

    companion object {
        private val TAG = TalreTorGameLoseDialog::class.java.simpleName
        private const val BUNDLE_KEY_DIALOG_DATA = "dialog_data"

        fun show(manager: FragmentManager?, dialogData: GameLoseResultDialogUi?) {
            MessageGameLog.logger.i(TAG, "finger_guessing -> show :: countdown = ${dialogData?.countdown}")
            // Showing is skipped after state is saved, because `show` would throw then. The tag
            // lookup prevents a second copy, and null data shows nothing.
            if (manager?.isStateSaved == true) return
            manager?.let {
                if (null == manager.findFragmentByTag("TalreTorGameLoseDialog")) {
                    dialogData?.let { data ->
                        TalreTorGameLoseDialog().apply {
                            arguments = Bundle().apply {
                                putParcelable(BUNDLE_KEY_DIALOG_DATA, data)
                            }

                        }.show(manager, "TalreTorGameLoseDialog")
                    }
                }
            }
        }
    }
}
