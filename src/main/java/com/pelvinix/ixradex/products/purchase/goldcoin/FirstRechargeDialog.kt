/*
 * Shows a 280 dp wide first recharge offer dialog with a package list, prices and an hour/minute
 * countdown. show() passes an optional category and popup data through arguments. onCreateView
 * inflates once and runs bindData, initViewModel and initListener in that order. Passed popup data
 * is rendered directly; without it the view model is asked to load it, and the collected state
 * then re-renders, dismisses or is ignored. Each render restarts a one-second countdown coroutine
 * that dismisses the dialog at zero, and stopCountdownJob cancels it on hide and in onDestroy.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin

import android.graphics.Color
import android.graphics.Paint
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
import androidx.lifecycle.lifecycleScope
import com.pelvinix.ixradex.products.repo.bean.FirstRechargePurchase
import com.obrovan.base.analysis.event.AlsScreen
import databinding.DialogFirstRechargeBinding
import purchase.PurchaseFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import purchase.goldcoin.FirstRechargeAdapter
import purchase.goldcoin.PurchaseGoldViewModel
import recharge.FirstRechargePopupState
import recharge.FirstRechargePopupUi
import app.text.StringUtils
import viewext.onClick
import util.DensityUtils

internal class FirstRechargeDialog() : DialogFragment(), AlsScreen {

    companion object {
        private const val TAG = "FirstRechargeDialog"
        private const val BUNDLE_KEY_POPUP_DATA = "popup_data"
        private const val BUNDLE_KEY_CATEGORY = "category"

        fun show(
            manager: FragmentManager?,
            category: String? = null,
            popupUi: FirstRechargePopupUi? = null
        ) {
            // With no manager nothing is shown.
            manager ?: return
            // 避免重复弹出
            val existing = manager.findFragmentByTag(TAG)
            // A dialog already added under the same tag blocks a second one. After state is saved
            // show() returns, because the fragment transaction it commits would throw at that
            // point.
            if (existing != null && existing.isAdded) return
            if (manager.isStateSaved) return

            val dialog = FirstRechargeDialog()
            val args = Bundle().apply {
                // Only non-null values are stored. A missing category makes mCategory fall back to
                // "default", and missing popup data makes bindData load through the view model.
                category?.let { putString(BUNDLE_KEY_CATEGORY, it) }
                popupUi?.let { putParcelable(BUNDLE_KEY_POPUP_DATA, it) }
            }
            dialog.arguments = args

            dialog.show(manager, TAG)
        }
    }

    private var mBinding: DialogFirstRechargeBinding? = null

    /**
     * Read from arguments once, on first use, which includes building the view model below.
     */
    private val mCategory: String by lazy {
        arguments?.getString(BUNDLE_KEY_CATEGORY) ?: "default"
    }

    internal val mViewModel: PurchaseGoldViewModel by viewModel {
        // Only the category comes from this dialog; the other factory parameters are fixed
        // constants.
        parametersOf("", "", mCategory, 0, false)
    }

    // 倒计时任务
    private var mCountdownJob: Job? = null

    private fun bindData() {
        // 尝试从 arguments 中读取传入的弹窗数据
        val popupUi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(BUNDLE_KEY_POPUP_DATA, FirstRechargePopupUi::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<FirstRechargePopupUi>(BUNDLE_KEY_POPUP_DATA)
        }

        if (popupUi != null) {
            // 直接使用传入的数据渲染，不再请求接口
            handleFirstRechargePopupUi(popupUi)
        } else {
            // fallback：调用接口加载
            mViewModel.getFirstRechargeInfo()
        }
    }

    private fun handleFirstRechargePopupUi(popupUi: FirstRechargePopupUi) {


        // Returns without rendering if the view is not inflated yet.
        val binding = mBinding ?: return

        binding.e.text = popupUi.discountDesc ?: ""

        initRecyclerView(popupUi.purchases)
        // endTime is used as the number of seconds left. Any running countdown is cancelled and
        // restarted from it, so each render resets the timer.
        startCountdownJob(popupUi.endTime)
        // 渲染原价（处理空/null）
        if (StringUtils.isBlankOrNull(popupUi.displayPrice)) {
            binding.f.visibility = View.GONE
        } else {
            binding.f.visibility = View.VISIBLE
            binding.f.text = popupUi.displayPrice ?: ""
            // 添加中间删除线效果
            binding.f.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        // 渲染立享价格
        binding.b.text = popupUi.actualPrice ?: ""

    }

    internal fun handleFirstRechargePopupUiState(popupUiState: FirstRechargePopupState) {
        // States that arrive before the binding exists are dropped.
        mBinding ?: return

        when (popupUiState) {
            is FirstRechargePopupState.FirstRechargePopupReady -> {
                // A ready state re-renders the whole dialog, including restarting the countdown.
                handleFirstRechargePopupUi(popupUiState.uiData)
            }
            is FirstRechargePopupState.FirstRechargePopupHidden -> {
                // The countdown is cancelled before dismissing, and state loss is allowed so
                // dismissal works even after state is saved.
                stopCountdownJob()
                dismissAllowingStateLoss()
            }
            is FirstRechargePopupState.FirstRechargePopupError -> {
            }
        }
    }

    private fun initListener() {
        val binding = mBinding ?: return

        binding.d.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.c.onClick {
            // The product comes from the current view model state, not from the arguments. If that
            // state is not Ready or holds no product, the click is ignored.
            val readyState = mViewModel.getFirstRechargeInfoState().value as? FirstRechargePopupState.FirstRechargePopupReady
            val productItem = readyState?.uiData?.product ?: return@onClick
            // Either branch opens ProductPayMethodDialog in the child manager with the same
            // product, category and source. Its callback closes this dialog too.
            if (!productItem.payMethods.isNullOrEmpty() && productItem.payMethods!!.size > 1) {
                ProductPayMethodDialog.show(
                    childFragmentManager, productItem, mCategory,
                    source = "first_recharge"
                ) {
                    dismissAllowingStateLoss()
                }
            } else {
                ProductPayMethodDialog.show(childFragmentManager, productItem,
                category = mCategory, source = "first_recharge") {
                    dismissAllowingStateLoss()
                }
            }
        }


    }

    private fun initRecyclerView(firstRechargePurchaseList: List<FirstRechargePurchase>?) {

        val binding = mBinding ?: return

        val recyclerView = binding.g ?: return

        // If adapter is not initialized, create it
        if (recyclerView.adapter == null) {

            // 检查是否为null或空列表？
            if (firstRechargePurchaseList.isNullOrEmpty()) {
                return
            }

            recyclerView.adapter = FirstRechargeAdapter(firstRechargePurchaseList.toMutableList(),)
        }else{
            (recyclerView.adapter as? FirstRechargeAdapter)?.setItems(firstRechargePurchaseList)
        }

    }

    private fun initView() {
        bindData()
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Collection runs while the lifecycle is at least CREATED, and null states are skipped.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.getFirstRechargeInfoState()
                    .collect { state ->
                        state?.let {
                            handleFirstRechargePopupUiState(it)
                        }
                    }

            }
        }
    }

    override fun getScreenName(): String {
        return "限时充值弹窗2期"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and setup run only while no binding is held, so initView runs once per
        // instance.
        if (null == mBinding) {
            mBinding = DialogFirstRechargeBinding.inflate(inflater, container, false)
            initView()
        }
        return mBinding?.root
    }

    internal fun setCountdownText(countdownTime: Long) {

        val binding = mBinding ?: return

        // Zero or negative time shows all four digits as 0.
        if (countdownTime <= 0) {
            binding.k.text = "0"
            binding.j.text = "0"
            binding.m.text = "0"
            binding.l.text = "0"
            return
        }

        // Example: 3725 s gives hr 1 with 125 s left, so min is 2; the leftover 5 s rounds min up
        // to 3. The views then show 0, 1, 0, 3.
        var parameter = countdownTime

        val hr = parameter / 60 / 60

        parameter -= hr * 60 * 60

        var min = parameter / 60

        if (parameter - min * 60 > 0) {

            min++

        }

        // At 100 hours or more, every digit but the last goes into the tens view.
        val hr1 = if (hr < 10) "0" else hr.div(10).toString()

        val hr0 = (hr % 10).toString()

        val min1 = if (min < 10) "0" else min.div(10).toString()

        val min0 = (min % 10).toString()

        binding.k.text = hr1
        binding.j.text = hr0
        binding.m.text = min1
        binding.l.text = min0


    }

    private fun startCountdownJob(duration: Long) {
        PurchaseFeature.purchaseFeature.d(TAG,"first_recharge -> startCountdownJob :: duration = $duration")
        // Cancelling first keeps a single countdown job running.
        stopCountdownJob()
        setCountdownText(duration)
        // A non-positive duration only shows zeros and never starts the auto-dismiss.
        if (duration <= 0) return
        var countdownTime = duration
        // Each second the local copy is decremented off the main thread, and the digits are
        // updated on Main. At zero the dialog is dismissed on Main and the job reference is
        // cleared. Being in lifecycleScope, the job is also cancelled when the fragment is
        // destroyed.
        mCountdownJob = lifecycleScope.launch(Dispatchers.IO) {
            while (countdownTime > 0) {
                delay(1000)
                countdownTime--
                withContext(Dispatchers.Main) {
                    setCountdownText(countdownTime)
                }
            }
            withContext(Dispatchers.Main) {
                dismissAllowingStateLoss()
            }

            stopCountdownJob()
        }
    }

    internal fun stopCountdownJob() {
        mCountdownJob?.cancel()
        mCountdownJob = null
    }

    override fun onDestroy() {
        stopCountdownJob()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Runs in onStart, once the dialog's window exists. The transparent background lets the
        // layout's own background show.
        dialog?.run {

            window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                attributes?.apply {
                    val dialogWidth = DensityUtils.dp(280)

                    width = dialogWidth
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                    // setLayout applies the 280 dp width and wrapped height to the window, centred
                    // both ways.
                    setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)

                }


            }


            // Only touches outside the dialog are blocked from cancelling it.
            setCanceledOnTouchOutside(false)

        }
    }
}
