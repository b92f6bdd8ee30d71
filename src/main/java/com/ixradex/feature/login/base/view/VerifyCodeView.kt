/*
 * Collects a four-slot verification code through the hidden edit text etCode. Each non-empty input
 * is moved into codeList and the field is cleared, and the delete key drops the last entry. After
 * either change, refreshDigits redraws the four slots from codeList and passes onInputVerifyCode
 * whether four entries exist, along with their joined text.
 */
package com.ixradex.feature.login.base.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import loginbinding.VerifyCodeBinding

class VerifyCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: VerifyCodeBinding

    private val emptyColor = Color.parseColor("#1A000000")
    private val filledColor = Color.parseColor("#1A000000")

    var onInputVerifyCode: ((isCompleted: Boolean, fullCode: String) -> Unit)? = null

    /**
     * Holds the entries typed so far, in order, never more than four. Each entry is the whole text
     * seen in one change, even if it is longer than one character.
     */
    private val codeList = ArrayList<String>()

    init {
        binding = VerifyCodeBinding.inflate(LayoutInflater.from(context), this)
        binding.viewCode1.setBackgroundColor(emptyColor)
        binding.viewCode2.setBackgroundColor(emptyColor)
        binding.viewCode3.setBackgroundColor(emptyColor)
        binding.viewCode4.setBackgroundColor(emptyColor)

        setupListeners()
    }

    private fun setupListeners() {
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isNotEmpty()) {
                    // Clearing the field triggers afterTextChanged again with empty text, which
                    // the isNotEmpty check ignores.
                    binding.etCode.setText("")

                    // 仅允许最大4位
                    if (codeList.size < 4) {
                        codeList.add(s.toString())
                        refreshDigits()
                    }
                }
            }
        })

        // Acts only on key down when there is something to delete, and consumes that event;
        // otherwise false hands the key to the default handling.
        binding.etCode.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && codeList.isNotEmpty()) {
                codeList.removeAt(codeList.size - 1)
                refreshDigits()
                return@setOnKeyListener true
            }
            false
        }
    }

    private fun refreshDigits() {
        // For example, codeList ["3","8"] fills slots 0 and 1, blanks slots 2 and 3, then reports
        // (false, "38").
        for (i in 0 until 4) {
            setDigitText(i, if (i < codeList.size) codeList[i] else "")
        }
        notifyInputChanged()
    }

    private fun setDigitText(index: Int, text: String?) {
        // Indexes outside 0..3 are ignored.
        when (index) {
            0 -> {
                binding.tvCode1.text = text
                binding.viewCode1.setBackgroundColor(if (TextUtils.isEmpty(text)) emptyColor else filledColor)
            }

            1 -> {
                binding.tvCode2.text = text
                binding.viewCode2.setBackgroundColor(if (TextUtils.isEmpty(text)) emptyColor else filledColor)
            }

            2 -> {
                binding.tvCode3.text = text
                binding.viewCode3.setBackgroundColor(if (TextUtils.isEmpty(text)) emptyColor else filledColor)
            }

            3 -> {
                binding.tvCode4.text = text
                binding.viewCode4.setBackgroundColor(if (TextUtils.isEmpty(text)) emptyColor else filledColor)
            }
        }
    }

    private fun notifyInputChanged() {
        onInputVerifyCode?.invoke(
            codeList.size >= 4,
            getCaptchaCode()
        )
    }

    /**
     * Concatenates the entries in order, giving an empty string when nothing has been entered.
     */
    fun getCaptchaCode(): String {
        val sb = StringBuilder()
        for (s in codeList) sb.append(s)
        return sb.toString()
    }
}
