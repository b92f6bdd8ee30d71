/*
 * Shows an input bar for custom text of at most 50 characters, which titleText submits through
 * TordaNorAddViewModel. Each text change updates a counter, shows a hint at the limit and enables
 * submitting only for non-blank text. Keyboard height reports from mSoftKeyboardProvider resize
 * the parent dialog through setDialogHeight. When the view model's saving flow emits true,
 * AddSuccessCollector posts a CustomHelloEvent, pops the back stack and restores the closed
 * height.
 */
package com.ixradex.feature.message.tordanor.fragment

import ND.c_2
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.databinding2.InputBarBinding
import event.CustomHelloEvent
import keyboard.ExceptionLogger
import kotlin.math.abs
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.screenHeight
import tordanor.viewmodel.TordaNorAddViewModel

/**
 * AI介绍语输入弹框
 */
class MessageTordaNorAddFragment: Fragment() {

    /**
     * Null until the first onCreateView and not cleared in this class.
     */
    private var binding: InputBarBinding? = null

    private val viewModel by viewModel<TordaNorAddViewModel>()

    /**
     * Lazy, so requireActivity runs only when initView first uses it, after the fragment is
     * attached.
     */
    private val mSoftKeyboardProvider by lazy {
        ExceptionLogger(requireActivity())
    }

    private fun initData() {
        // Every saving emission goes to AddSuccessCollector for as long as lifecycleScope is
        // active.
        lifecycleScope.launch {
            viewModel.saving.collect(AddSuccessCollector(this@MessageTordaNorAddFragment))
        }
    }

    private fun initView() {
        binding?.apply {
            // Closes the input by popping the parent back stack, then shrinks the dialog to half
            // the screen.
            sendButton.setOnClickListener {
                parentFragmentManager.popBackStack()
                setDialogHeight(false)
            }


            val maxLength = 50
            // The filter stops input at 50 characters, so the counter never goes past 50/50.
            inputField.filters = arrayOf(InputFilter.LengthFilter(maxLength))
            counterText.text = "0/$maxLength"
            inputField.addTextChangedListener(TextLengthWatcher(this, maxLength))

            stateLayout.setOnClickListener {
                inputField.requestFocus()
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(inputField, 0)
            }

            titleText.setOnClickListener {
                // Sends the untrimmed text; TextLengthWatcher enables this only when the trimmed
                // text is non-empty.
                viewModel.addCustomHello(inputField.text.toString())
            }

            mSoftKeyboardProvider.start()
            mSoftKeyboardProvider.setListener(object : ExceptionLogger.OnHeightChangedListener {
                override fun onHeightChanged(height: Int) {
                    //键盘显示:height>0 键盘隐藏:height==0
                    val keyboardHeightInPx = abs(height)
                    // Because of abs, any non-zero report counts as open, including a negative
                    // one.
                    val isKeyboardOpen = keyboardHeightInPx > 0
                    setDialogHeight(isKeyboardOpen)
                }
            })
        }
    }

    /**
     * E.g. a 2000 px screen gives 1500 open, 1000 closed. Has no effect unless the parent is
     * MessageTordaNorDialog.
     */
    fun setDialogHeight(isKeyboardOpen: Boolean){
        (if (isKeyboardOpen) {
            screenHeight() * 0.75
        } else {
            screenHeight() / 2
        }).let {
            (parentFragment as? MessageTordaNorDialog)?.setDialogHeight(it.toInt())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses the binding on later calls, so listeners and the collector are set up only once.
        if (binding == null) {
            binding = InputBarBinding.inflate(inflater, container, false)
            initView()
            initData()
        }
        return binding?.root
    }

    /**
     * Only true acts: posts CustomHelloEvent, then closes and resets height like sendButton;
     * false is ignored.
     */
    class AddSuccessCollector(private val fragment: MessageTordaNorAddFragment): FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            fragment.apply {
                if (value) {
                    c_2.c().l(CustomHelloEvent())
                    parentFragmentManager.popBackStack()
                    setDialogHeight(false)

                }
            }
        }
    }

    class TextLengthWatcher(private val binding: InputBarBinding, private val maxLength: Int): TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val length = s?.length ?: 0
            binding.counterText.text = "$length/$maxLength"
            // For example, 50 characters shows the hint and 49 hides it.
            binding.hintText.isGone = length != maxLength
            // Three spaces give a length of 3 but trim to empty, so submitting stays disabled.
            binding.titleText.isEnabled = length != 0 && s?.toString()?.trim()?.isNotEmpty() ?: false
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }
}
