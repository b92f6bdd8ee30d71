/*
 * Shows an order appeal dialog where the user types a reason and submits it to the order-detail
 * ViewModel shared with the host activity. show() creates the dialog with the order id in its
 * arguments. onCreateView inflates the binding once and wires the listeners and flow collectors,
 * and onStart sizes the window. The submit button is enabled only while the trimmed reason is
 * non-empty. A status of 2 from messageFlow closes the dialog, and dialogFlow pairs whose first
 * value is 2 have their text shown as a toast.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import binding.DialogOrderAppealBinding
import logging.logger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.marker.RetainedMarker
import quadatix.BeansOrderDetailViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import toast.showToast
import util.dp2px

@RetainedMarker
class QuadaTixOrderAppealDialog : DialogFragment() {
    private var _binding: DialogOrderAppealBinding? = null
    /**
     * Throws IllegalStateException if accessed before onCreateView has inflated the binding.
     */
    private val mBinding get() = checkNotNull(_binding)

    companion object {
        private const val BUNDLE_KEY_ORDER_ID = "order_id"
        private val TAG = QuadaTixOrderAppealDialog::class.java.simpleName
        fun show(
            manager: FragmentManager?,
            orderId: Long,
        ) {
            logger.d(TAG, "gold_beans -> show :: orderId = $orderId")
            // Nothing is shown when manager is null or a fragment with this tag is already
            // attached, so repeated calls do not stack dialogs.
            if (manager != null && manager.findFragmentByTag(TAG) == null) {
                QuadaTixOrderAppealDialog().apply {
                    this.arguments = Bundle().also { it.putLong(BUNDLE_KEY_ORDER_ID, orderId) }
                }.show(manager, TAG)
            }
        }
    }

    /**
     * 订单ID
     */
    private val mOrderId by lazy { arguments?.getLong(BUNDLE_KEY_ORDER_ID, 0L) ?: 0L }

    /**
     * 申诉原因输入框监听变化
     *
     * - 用户输入为空时，申诉按钮不可点击
     */
    private fun handleAppealButtonClickable(reason: String?) {
        // Null or empty input dims the button to half opacity and blocks clicks.
        mBinding.submitButton.apply {
            if (reason.isNullOrEmpty()) {
                alpha = 0.5f
                isClickable = false
            } else {
                alpha = 1f
                isClickable = true
            }
        }
    }

    private fun initListener() {
        mBinding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        mBinding.reasonInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Trimming makes whitespace-only input such as "   " count as empty, which
                // disables the button.
                handleAppealButtonClickable(s?.toString()?.trim())
            }
        })
        mBinding.submitButton.apply {
            setOnClickListener {
                // A null text becomes an empty string.
                val reason = mBinding.reasonInput.text?.toString()?.trim() ?: ""
                mViewModel.appealOrder(reason)
            }
            // This is set after setOnClickListener, because setOnClickListener makes a View
            // clickable; the button therefore starts disabled until the first non-empty edit.
            isClickable = false
        }
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    /**
     * The ViewModel is scoped to the host activity, so the dialog shares its state; mOrderId is
     * passed as a creation parameter.
     */
    private val mViewModel: BeansOrderDetailViewModel by activityViewModel { parametersOf(mOrderId) }

    private fun initViewModel() {
        // The two flows are collected in separate child coroutines because each collect suspends
        // until its flow ends.
        lifecycleScope.launchWhenCreated {
            launch { mViewModel.messageFlow.collect(AppealStatusCollector(this@QuadaTixOrderAppealDialog)) }
            launch { mViewModel.dialogFlow.collect(ToastMessageCollector) }
        }
    }

    private class AppealStatusCollector(val dialog: QuadaTixOrderAppealDialog) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            onStatusChanged(value)
        }

        private suspend fun onStatusChanged(status: Int) {
            when (status) {
                // Any other status is ignored.
                2 -> {
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }

    private data object ToastMessageCollector : FlowCollector<Pair<Int, String>> {
        override suspend fun emit(value: Pair<Int, String>) {
            onMessage(value)
        }

        private suspend fun onMessage(r: Pair<Int, String>) {
            when (r.first) {
                2 -> {
                    r.second.showToast()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // An existing binding is reused so listeners and collectors are not registered a second
        // time.
        if (_binding == null) {
            _binding = DialogOrderAppealBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.attributes?.apply {
                    width = dp2px(280)
                    height = WRAP_CONTENT
                    gravity = Gravity.CENTER
                    // The width is 280dp converted to pixels, and the height follows the content.
                    window.setLayout(width, WRAP_CONTENT)
                }
            }
            // Touches outside the dialog do not close it.
            it.setCanceledOnTouchOutside(false)
        }
    }

}
