/*
 * Shows a payment dialog that creates an order through its own view model and confirms the
 * returned client secret with Stripe's PaymentLauncher. It reports exactly one outcome to the
 * selected method held by the activity-scoped PaymentViewModel. onViewCreated collects orderState
 * while the view is started and starts order creation unless an order id already exists. A Success
 * state picks either the new-card path or the saved-method path. Launcher results, failed
 * confirmation preconditions and dismissal all go through deliverSuccess, deliverFailed or
 * deliverCancel, which share the isProcessing flag so only the first delivery reaches the
 * callback.
 */
package com.obrovan.core.tallalin.stripe.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import binding.StripePayBinding
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentResult
import kotlinx.coroutines.launch
import logging.stripeLogger
import app.stripe.metrics.StripeMetricCollector
import app.pay.PayResult
import app.payment.stripe.PaymentViewModel
import payment.PayError
import braneto.StripeConfirmHelper

class BraneToFragment : DialogFragment(){

    private var _binding: StripePayBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment and kept across configuration changes, so orderId and isProcessing
     * survive view and fragment recreation.
     */
    internal val viewModel: BraneToViewModel by viewModels()
    private val bridgeVm: PaymentViewModel by activityViewModels()
    /**
     * Assigned in onCreate; touching confirmManager earlier would throw
     * UninitializedPropertyAccessException when the lazy block runs.
     */
    private lateinit var paymentLauncher: PaymentLauncher
    private val confirmManager: StripeConfirmHelper by lazy {
        StripeConfirmHelper(paymentLauncher)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to the destroyed view hierarchy.
        _binding = null
    }

    companion object {
        private const val TAG = "BraneToBottomSheet"

        fun show(fragmentManager: FragmentManager){
            // The transaction tag is the class's simple name, not TAG.
            BraneToFragment().show(fragmentManager, BraneToFragment::class.java.simpleName)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so its result registration happens before the fragment reaches
        // STARTED; every confirmation outcome arrives in onPaymentLauncherResult.
        paymentLauncher = PaymentLauncher.create(
            this,
            bridgeVm.cardHolderName,
            callback = ::onPaymentLauncherResult
        )

        // ✅ 禁止用户手动关闭 Dialog（返回键、点外部）
        setCancelable(false)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StripePayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including those that deliverSuccess and deliverFailed trigger.
        // isProcessing is already true by then, so this only reports a cancel when the dialog
        // closed without a prior delivery, for example after showError made it cancelable.
        deliverCancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置弹窗背景
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The title shows the card holder email from the bridge view model.
        binding.title.text = bridgeVm.cardHolderEmail

        binding.retryButton.setOnClickListener {
            startCreateOrder()
        }

        // 监听订单状态
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so an already handled Success
            // can be seen again; the consume check in handleOrderState covers that.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.orderState.collect { state ->
                        handleOrderState(state)
                }
            }
        }

        // 触发订单创建（从 Bridge 取支付参数）
        if (viewModel.orderId.isEmpty()) {
            // orderId is set only when a Success is handled, so a recreated view keeps its
            // existing order. After an Error the id stays empty and a new order is created.
            startCreateOrder()
        }
    }

    // ── 统一结果投递（全局互斥） ──────────────────────────────────────────────

    private fun deliverSuccess() {
        // Mutual-exclusion guard shared by all three deliver methods: the first call wins and
        // later calls return without effect.
        if (viewModel.isProcessing) return
        viewModel.isProcessing = true
        // productIds carries billingLine1 as its single entry.
        bridgeVm.selectedMethod?.onSuccess(
            PayResult(
                orderId = viewModel.orderId,
                productIds = listOf(bridgeVm.billingLine1),
            )
        )
        // Clearing the activity-level callback keeps other fragment instances, which have their
        // own isProcessing flag, from calling it again.
        bridgeVm.selectedMethod = null
        // Allows state loss because launcher results can arrive after the activity has saved its
        // state.
        dismissAllowingStateLoss()
    }

    private fun deliverFailed(error: PayError) {
        if (viewModel.isProcessing) return
        viewModel.isProcessing = true
        bridgeVm.selectedMethod?.onError(error.code, error.message, PayResult.EMPTY)
        bridgeVm.selectedMethod = null
        dismissAllowingStateLoss()
    }

    private fun deliverCancel() {
        if (viewModel.isProcessing) return
        viewModel.isProcessing = true
        bridgeVm.selectedMethod?.onCancel(PayResult.EMPTY)
        bridgeVm.selectedMethod = null
        dismissAllowingStateLoss()
    }

    // ── 订单状态处理 ──────────────────────────────────────────────────────────

    internal fun handleOrderState(state: BraneToViewModel.OrderState) {
        when (state) {
            is BraneToViewModel.OrderState.Idle -> Unit
            is BraneToViewModel.OrderState.Loading -> Unit
            is BraneToViewModel.OrderState.Error -> {
                StripeMetricCollector.orderFailed(state.code.toString(), state.message)
                // Shows the retry layout; the retry button calls startCreateOrder again.
                showError(state.message)
            }
            is BraneToViewModel.OrderState.Success -> {
                // 防重消费
                if (state.response.isConsumed) return
                // Marked consumed before any side effect so a re-emitted Success cannot confirm
                // the same payment twice.
                state.response.consume()

                viewModel.orderId = state.response.orderId
                stripeLogger.i(
                    TAG, "handleOrderState :: orderId = ${viewModel.orderId}"
                )
                StripeMetricCollector.orderSuccess(viewModel.orderId)

                val clientSecret = state.response.clientSecret
                // With payment params a new card is confirmed; otherwise a saved payment method id
                // is used.
                if (bridgeVm.hasPaymentParams()) {
                    // 首次绑卡流程：使用 PaymentMethodCreateParams 确认
                    StripeMetricCollector.confirmStart(newCard = true)
                    val cardParams = bridgeVm.paymentParams
                    if (cardParams == null) {
                        val msg = "cardParam is null"
                        stripeLogger.e(TAG, "handleOrderState :: $msg")
                        StripeMetricCollector.confirmEndFailed(msg)
                        StripeMetricCollector.paymentFailed(msg)
                        deliverFailed(PayError.StripeOrderCreationFailed(msg))
                        return
                    }
                    confirmManager.confirmWithCardParams(clientSecret, cardParams)
                } else {
                    // 二次支付流程：使用已绑定的 paymentMethodId 确认
                    StripeMetricCollector.confirmStart(newCard = false)
                    // The saved-method path reads the payment method id from billingPostalCode. An empty
                    // value fails before any confirmation is attempted.
                    val paymentId = bridgeVm.billingPostalCode
                    if (paymentId.isEmpty()) {
                        val msg = "paymentId is empty"
                        stripeLogger.e(TAG, "handleOrderState :: $msg")
                        StripeMetricCollector.confirmEndFailed(msg)
                        StripeMetricCollector.paymentFailed(msg)
                        deliverFailed(PayError.StripeOrderCreationFailed(msg))
                        return
                    }
                    confirmManager.confirmWithPaymentMethodId(clientSecret, paymentId)
                }
            }
        }
    }

    // ── PaymentLauncher 结果回调 ──────────────────────────────────────────────

    private fun onPaymentLauncherResult(result: PaymentResult) {
        stripeLogger.i(
            "BraneToBottomSheet", "onPaymentLauncherResult :: result = $result"
        )
        when (result) {
            is PaymentResult.Completed -> {
                StripeMetricCollector.confirmEndSuccess()
                StripeMetricCollector.sessionEndSuccess()
                deliverSuccess()
            }

            is PaymentResult.Canceled -> {
                StripeMetricCollector.confirmEndCancel()
                StripeMetricCollector.sessionEndCancel()
                deliverCancel()
            }

            is PaymentResult.Failed -> {
                // Falls back to a fixed text when the throwable carries no message.
                val msg = result.throwable.message ?: "Unknown error"
                StripeMetricCollector.confirmEndFailed(msg)
                StripeMetricCollector.paymentFailed(msg)
                deliverFailed(PayError.StripePaymentDeclined(msg))
            }
        }
    }

    // ── UI 状态 ───────────────────────────────────────────────────────────────

    private fun showError(message: String) {
        binding.progressLoading.visibility = View.GONE
        binding.layoutError.visibility = View.VISIBLE
        binding.errorText.text = message
        // Lets back or an outside tap close the dialog, which ends in onDismiss and a cancel
        // delivery.
        setCancelable(true)
    }

    private fun showLoading() {
        binding.progressLoading.visibility = View.VISIBLE
        binding.layoutError.visibility = View.GONE
        // Blocks manual closing while an order request is in flight.
        setCancelable(false)
    }

    // ── 下单 ──────────────────────────────────────────────────────────────────

    private fun startCreateOrder() {
        showLoading()
        StripeMetricCollector.orderStart()
        // billingPostalCode is passed here and also serves as the saved payment method id in
        // handleOrderState.
        viewModel.createOrder(
            bridgeVm.step,
            bridgeVm.billingCountry,
            bridgeVm.billingLine1,
            bridgeVm.billingCity,
            bridgeVm.billingPostalCode,
            bridgeVm.enabled,
        )
    }

}
