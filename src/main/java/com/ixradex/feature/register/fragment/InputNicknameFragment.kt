/*
 * Collects a nickname in one text field, shows a live count against a 30-character limit, and
 * hands the text on when the next button is tapped. onViewCreated runs setMaxInputSize and then
 * initListener, after onCreateView has inflated the binding they both use. The text watcher
 * updates the counter, the next button's enabled state and the clear icon's visibility on every
 * edit. Non-empty text is saved under one bundle key and restored in onViewStateRestored, where
 * setText fires the already attached watcher again. onPageDestroy clears the nickname stored in
 * registerOrderInfo.
 */
package com.ixradex.feature.register.fragment

import databinding.InputNicknameBinding
import res.StringRes
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import registerkit.NewlineInputFilter
import registerkit.NicknameValidator
import com.obrovan.base.analysis.event.AlsScreen
import app.i18n.ResourceHelper
import toast.ToastHelper
import viewext.click

class InputNicknameFragment : BaseInfoFragment(), AlsScreen {

    private var mBinding: InputNicknameBinding? = null

    /**
     * Validation runs on the trimmed text, so input made only of spaces is judged as empty. The
     * lambda passed in shows the invalid-nickname toast.
     */
    private fun checkInputValid(): Boolean {
        return NicknameValidator.validateNickname(
            mBinding?.etInput?.text?.trim()?.toString() ?: ""
        ) {
            ToastHelper.showText(ResourceHelper.getStringFromResources(resources, StringRes.nicknameInvalid))
        }
    }

    override fun setNextStepText(nextStepText: String) {
        mBinding?.btnNext?.text = nextStepText
    }

    @SuppressLint("SetTextI18n")
    private fun initListener() {
        mBinding?.let {
            it.etInput.addTextChangedListener(NicknameTextWatcher(it))
            it.btnNext.click {
                if (checkInputValid()) {
                    // The untrimmed text is what gets stored, so spaces around a nickname that
                    // passed the trimmed check are kept.
                    val nickname = mBinding?.etInput?.text?.toString()
                    registerOrderInfo?.apply {
                        newNickname(nickname)
                    }
                    startNextPage()
                }
            }
            // Clearing goes through setText, so the watcher resets the counter to 0/30, disables
            // next and hides this icon.
            it.ivClear.setOnClickListener { _ ->
                it.etInput.setText("")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setMaxInputSize() {
        // Newlines are filtered out and the length is capped at 30. The watcher's counter has its
        // own hard-coded 30, so changing the limit means changing both places.
        mBinding?.etInput?.filters =
            arrayOf(NewlineInputFilter('\n'), InputFilter.LengthFilter(30))
        mBinding?.tvCharHint?.text = "0/30"
        mBinding?.tvInputHint?.text = "30/30"
    }

    override fun getScreenName(): String = "填写昵称页"

    class NicknameTextWatcher(val binding: InputNicknameBinding) : TextWatcher {
        /**
         * 这个方法是在editText的内容发生变化之后被调用
         * @param p0 此时editText的内容
         */
        override fun afterTextChanged(p0: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, p0: Int, p1: Int, p2: Int) {
            // s?.length is Int? and is passed to a plain let rather than ?.let, so null text still
            // runs the block and counts as 0. Typing "abc" shows 3/30, enables next and shows the
            // clear icon.
            s?.length.let {
                val charCount = it ?: 0
                binding.tvCharHint.text = "${charCount}/30"
                binding.btnNext.isEnabled = charCount > 0
                binding.ivClear.visibility = if (charCount > 0) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = InputNicknameBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setMaxInputSize()
        initListener()
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        registerOrderInfo?.clearNickname()
    }

    override fun onResume() {
        super.onResume()
        mBinding?.etInput?.requestFocusFromTouch()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val input = mBinding?.etInput?.text
        // Empty text is neither saved nor restored, so an empty field simply stays as it was
        // inflated.
        if (!input.isNullOrEmpty()) {
            outState.putString(KEY_INPUT_NICK, input.toString())
        }
        saveSettingsData(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.getString(KEY_INPUT_NICK)?.let {
            if (it.isNotEmpty()) {
                mBinding?.etInput?.setText(it)
            }
        }
        restoreSettingsData(savedInstanceState)
    }

    companion object {
        private val TAG: String = InputNicknameFragment::class.java.simpleName

        private const val KEY_INPUT_NICK = "key_input_nick"
    }

}
