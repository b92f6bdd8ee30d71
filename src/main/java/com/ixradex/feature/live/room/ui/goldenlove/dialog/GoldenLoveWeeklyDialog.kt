/*
 * Shows a fixed-size weekly ranking dialog driven by GoldenLoveViewModel's uiState flow.
 * onCreateView inflates the binding once and starts collecting states, and each state switches
 * between a loading indicator, a notice area and the content area. A Loaded state fills the period
 * text, the optional tip and the rank list. The rules button takes the ViewModel's current weekly
 * value and opens GoldenLoveRulesDialog in the child fragment manager. The companion show() guards
 * against duplicates and saved state the same way that dialog does.
 */
package com.ixradex.feature.live.room.ui.goldenlove.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.goldenlove.GoldenLoveViewModel
import app.text.StringUtils
import app.ui.adapter.RankAdapter
import app.ui.binding3.DialogGoldenLoveWeeklyBinding
import util.DensityUtils
import viewclick.setClickListener
import kotlinx.coroutines.launch
import live.goldenlove.GoldenLoveUiState
import live.goldenlove.GoldenLoveWeeklyUi
import org.koin.androidx.viewmodel.ext.android.viewModel

class GoldenLoveWeeklyDialog : DialogFragment() {

    /**
     * Survives view recreation, so initView, and with it the flow collection, runs only once per
     * fragment instance.
     */
    private var mBinding: DialogGoldenLoveWeeklyBinding? = null

    /**
     * ViewModel supplied by Koin and scoped to this fragment.
     */
    private val mViewModel : GoldenLoveViewModel by viewModel()

    // data
    private fun handleGoldenLoveWeeklyUi(weekly: GoldenLoveWeeklyUi) {
        val binding = mBinding ?: return
        binding.goldenLoveDialogTime.text = weekly.time.orEmpty()

        // list tip
        binding.goldenLoveDialogTip.visibility = if (StringUtils.isBlankOrNull(weekly.listTip)) {
            View.GONE
        } else {
            binding.goldenLoveDialogTip.text = weekly.listTip
            View.VISIBLE
        }

        // data list
        val list = weekly.list
        // The adapter is created from the first non-empty list and later updated in place through
        // setItems; while no adapter exists, an empty or null list changes nothing because the
        // safe cast yields null.
        if (binding.goldenLoveDialogList.adapter == null && !list.isNullOrEmpty()) {
            binding.goldenLoveDialogList.adapter = RankAdapter(list.toMutableList())
        } else {
            (binding.goldenLoveDialogList.adapter as? RankAdapter)?.setItems(weekly.list)
        }
    }

    private fun handleGoldenLoveWeeklyUiState(uiState: GoldenLoveUiState) {
        val binding = mBinding ?: return
        // Empty shows the loader without touching content visibility, and Error only hides the
        // loader, leaving whichever area was visible before.
        when (uiState) {
            is GoldenLoveUiState.Empty -> {
                binding.goldenLoveDialogLoading.show()
                binding.goldenLoveDialogNotice.visibility = View.GONE
            }
            is GoldenLoveUiState.Notice -> {
                binding.goldenLoveDialogLoading.hide()
                binding.goldenLoveDialogContent.visibility = View.GONE
                binding.goldenLoveDialogNotice.visibility = View.VISIBLE
                mBinding?.goldenLoveDialogTime?.text = uiState.message.orEmpty()
            }
            is GoldenLoveUiState.Loaded -> {
                binding.goldenLoveDialogLoading.hide()
                binding.goldenLoveDialogNotice.visibility = View.GONE
                binding.goldenLoveDialogContent.visibility = View.VISIBLE
                handleGoldenLoveWeeklyUi(uiState.data)
            }
            is GoldenLoveUiState.Error -> {
                binding.goldenLoveDialogLoading.hide()
            }
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mBinding == null) {
            mBinding = DialogGoldenLoveWeeklyBinding.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    // listener
    private fun initListener() {
        val binding = mBinding ?: return
        binding.goldenLoveDialogClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.goldenLoveDialogRules.setClickListener {
            // Passes whatever weekly value the ViewModel currently holds; if it is null, the rules
            // dialog opens without arguments and keeps its layout defaults.
            GoldenLoveRulesDialog.show(childFragmentManager, mViewModel.getWeeklyValue())
        }
    }

    // ViewModel
    private fun initViewModel() {
        // Collected in the fragment's lifecycleScope rather than the view's, so collection
        // continues until the fragment itself is destroyed.
        lifecycleScope.launch {
            launch {
                mViewModel.uiState.collect { uiState ->
                    handleGoldenLoveWeeklyUiState(uiState)
                }
            }
        }
    }

    // init
    private fun initView() {
        initViewModel()
        initListener()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes ?: return@apply
            params.width = DensityUtils.dpToPx(300)
            // Unlike the rules dialog, the height is fixed at 388 dp, so the window keeps the same
            // size whichever state is showing.
            params.height = DensityUtils.dpToPx(388)
            params.gravity = Gravity.CENTER
            setLayout(params.width, params.height)
        }
        // Back presses and outside touches do not dismiss; the close button wired in initListener
        // does.
        dialog?.setCancelable(false)
    }

    companion object {

        fun show(fragmentManager: FragmentManager?) {
            fragmentManager ?: return
            val oldFragment = fragmentManager.findFragmentByTag("GoldenLoveWeeklyDialog")
            if (oldFragment != null && oldFragment.isAdded) {
                return
            }
            // Showing after state has been saved would throw, so the request is dropped instead.
            if (fragmentManager.isStateSaved) {
                return
            }
            GoldenLoveWeeklyDialog().apply {
                show(fragmentManager, "GoldenLoveWeeklyDialog")
            }
        }
    }
}
