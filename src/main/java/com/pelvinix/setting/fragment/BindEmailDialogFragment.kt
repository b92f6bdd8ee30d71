/*
 * Shows a non-cancellable dialog where the user enters an email and a verification code, asks the
 * view model to send the code, and then binds the email. Each keystroke is pushed into
 * BindEmailViewModel and also decides whether the bind button is enabled. Four view-model streams
 * drive the UI: the send-code button label, toasts, the loading indicator for sending, and the
 * bind outcome. On a successful bind, the dialog posts the email as a fragment result under
 * REQUEST_KEY, and the listener that show registered hands it to the caller's callback.
 */
package com.pelvinix.setting.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import databinding.FragmentBindEmailBinding
import ui.onViewClick
import uikit.toast
import i18n.resString
import i18n.resStringFormat
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.R
import util.dp2px
import app.setting3.LoadState
import app.setting3.SendCaptchaState
import app.setting3.SendCodeState
import setting.fragment.BindEmailViewModel
import util.screenWidth

class BindEmailDialogFragment : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentBindEmailBinding? = null
    private val binding get() = _binding!!

    //_______ ViewModel _______//
    private val viewModel: BindEmailViewModel by viewModel()

    companion object {
        private const val TAG = "BindEmailDialogFragment"
        private const val REQUEST_KEY = "bind_email_request"
        private const val RESULT_EMAIL = "result_email"

        // Entry point for callers, because the result listener has to be registered on the same
        // FragmentManager the dialog posts its result to.
        fun show(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            onBindSuccess: (email: String?) -> Unit
        ) {
            // Committing a show transaction after the manager has saved its state would throw, so
            // the call is silently skipped instead.
            if (fragmentManager.isStateSaved) return
            // The callback only fires while lifecycleOwner is at least STARTED, and the listener
            // is dropped when that owner is destroyed; calling show again with the same key
            // replaces the previous listener.
            fragmentManager.setFragmentResultListener(
                REQUEST_KEY,
                lifecycleOwner,
            ) { _, bundle ->
                val email = bundle.getString(RESULT_EMAIL)
                onBindSuccess(email)
            }
            val fragment = BindEmailDialogFragment().apply {
                arguments = Bundle()
            }
            fragment.show(fragmentManager, TAG)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBindEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置对话框窗口属性
        dialog?.run {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.attributes?.run {
                // The dialog width is screenWidth minus 20 * 4 = 80 passed through dp2px, leaving
                // a margin on both sides.
                width = screenWidth - (20 * 4).dp2px()
                height = WindowManager.LayoutParams.WRAP_CONTENT
                window?.setLayout(width, height)
            }
            // Back presses and outside taps are disabled, so only the close icon or a successful
            // bind dismisses the dialog.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }

        initListeners()
        observeViewModel()
    }

    private fun initListeners() {
        // 关闭按钮
        binding.ivClose.onViewClick {
            dismiss()
        }

        // 邮箱输入框
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Each change is forwarded to the view model, and the bind button is re-evaluated
            // using the current text of both fields.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val email = s?.toString().orEmpty()
                viewModel.setEmail(email)
                updateBindButtonState(email, binding.etCode.text?.toString().orEmpty())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 验证码输入框
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val code = s?.toString().orEmpty()
                viewModel.setCaptcha(code)
                updateBindButtonState(binding.etEmail.text?.toString().orEmpty(), code)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 发送验证码按钮
        binding.tvSendCode.onViewClick {
            viewModel.sendVerificationCode()
        }

        // 绑定按钮
        binding.tvBind.onViewClick {
            viewModel.bindEmail()
        }
    }

    private fun observeViewModel() {

        lifecycleScope.launch {
            // Collection starts each time the fragment reaches STARTED and is cancelled on
            // STOPPED, so no UI updates arrive while the dialog is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                // The four streams are collected in sibling coroutines because each collect
                // suspends indefinitely.
                launch {
                    viewModel.uiState.collect { sendCaptchaState ->
                        setSendCaptchaState(sendCaptchaState)
                    }
                }

                launch {
                    viewModel.toast.collect { msg ->
                        toast(msg)
                    }
                }

                launch {
                    viewModel.bindEvents.collect { sendCaptchaState ->
                        setBindEmailUiState(sendCaptchaState)
                    }
                }

                launch {
                    // Tracks only the send-code request; on success, focus moves to the code field
                    // so the user can type the received code straight away.
                    viewModel.sendCodeEvents.collect { loadState ->
                        when (loadState) {
                            is LoadState.Error -> {
                                // 隐藏加载状态
                                binding.uikitLoading.hide()
                            }

                            is LoadState.Loading -> {
                                binding.uikitLoading.show()
                            }

                            is LoadState.Success -> {
                                // 隐藏加载状态
                                binding.uikitLoading.hide()
                                // 请求焦点并将光标移到末尾
                                binding.etCode.requestFocus()
                                binding.etCode.setSelection(binding.etCode.text.length)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the outcome of bindEmail; an error with a null or empty message hides the loader
     * without showing a toast.
     */
    private fun setBindEmailUiState(sendCaptchaState: SendCaptchaState) {
        when (sendCaptchaState) {

            is SendCaptchaState.Error -> {
                binding.uikitLoading.hide()

                val msg = sendCaptchaState.message
                if (!msg.isNullOrEmpty()) {
                    toast(msg)
                }
            }

            is SendCaptchaState.Loading -> {
                binding.uikitLoading.show()
            }

            is SendCaptchaState.Success -> {
                // 隐藏加载状态
                binding.uikitLoading.hide()

                val bundle = Bundle()
                bundle.putString(RESULT_EMAIL, sendCaptchaState.email)
                // parentFragmentManager is the manager passed to show, so this result reaches the
                // listener registered there.
                parentFragmentManager.setFragmentResult(REQUEST_KEY, bundle)
                // 绑定成功
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Renders the send-code button: SendCode shows the fixed label with the enable flag from the
     * state, and CountDown shows the formatted remaining count and keeps the button disabled.
     */
    private fun setSendCaptchaState(sendCodeState: SendCodeState) {
        when (sendCodeState) {
            is SendCodeState.SendCode -> {
                // 发送验证码按钮
                binding.tvSendCode.text = resString(R.string.send_code)
                updateSendCodeButton(sendCodeState.enable)
            }

            is SendCodeState.CountDown -> {
                // 显示倒计时
                binding.tvSendCode.text = resStringFormat(R.string.count_down, sendCodeState.countDown)
                updateSendCodeButton(false)
            }
        }
    }

    private fun updateBindButtonState(email: String, code: String) {
        val enable = !email.isBlank() && !code.isBlank()
        binding.tvBind.isEnabled = enable
        binding.tvBind.alpha = if (enable) 1.0f else 0.6f
    }

    /**
     * Enabled and disabled states differ only in text colour, since alpha stays at 1.0 in both
     * branches.
     */
    private fun updateSendCodeButton(enable: Boolean) {
        binding.tvSendCode.isEnabled = enable
        if (enable) {
            binding.tvSendCode.setTextColor(Color.parseColor("#00bf7f"))
            binding.tvSendCode.alpha = 1.0f
        } else {
            binding.tvSendCode.setTextColor(Color.parseColor("#999999"))
            binding.tvSendCode.alpha = 1.0f
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy, since the fragment instance can
        // outlive its view.
        _binding = null

    }
}
