/*
 * Shows a bottom-anchored, full-screen dialog where the user writes one text field described by a
 * WritingPickModel, with line and length limits and a live character counter. onCreate sets the
 * content view, styles the window, fills the views from the model, wires listeners and then sets
 * the OK button state, in that order. Each edit passes through a length filter, a line filter and
 * two watchers that update the counter, trim extra lines and enable or disable OK. Submitting
 * hands the text to onSubmit and may reopen the dialog flow with the model's editInfoList
 * shortened in place.
 */
package com.ixradex.member_edit.ui.dialog

import app.pickmodel.EditType
import app.pickmodel.WritingPickModel
import filter.LineLimitFilter
import storage.KeyValueStore
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.obrovan.core.uikit.component.UiKitBaseDialog
import util.DensityUtils
import app.i18n.ResourceHelper
import app.text.StringUtils
import jf.R
import kf.DialogEditInfoWritingBinding
import kotlin.math.abs
import logging.LoggerProvider
import memberedit.MemberEditModule
import ys.ExceptionLogger
import viewext.onClick
import toast.ToastHelper

class EditInfoWritingDialog(private val context: Context, private val writingState: WritingPickModel) : UiKitBaseDialog(context) {
    private val tag = EditInfoWritingDialog::class.java.simpleName

    /**
     * Inflated lazily on first access, which happens in onCreate through setContentView.
     */
    private val binding by lazy { DialogEditInfoWritingBinding.inflate(layoutInflater) }

    private val bigLimit = DensityUtils.dpToPx(50)
    private val smallLimit = DensityUtils.dpToPx(20)

    /**
     * Only created when the context is an Activity; dismiss stops it if it exists.
     */
    private var keyboardListener: ExceptionLogger? = null

    /**
     * Set in onCreate; until then hideKeyboard returns without doing anything.
     */
    private var inputMethodManager: InputMethodManager? = null

    private val defaultMaxLines = 15

    private val defaultMaxLength = 500

    /**
     * A non-positive maxLines falls back to 15, so 0 gives 15 and 8 gives 8.
     */
    private fun getLineLimit(): Int {
        // 默认15行
        return if (writingState.maxLines > 0) writingState.maxLines else defaultMaxLines
    }

    /**
     * Same fallback rule as the line limit: maxWords of 0 or less gives 500.
     */
    private fun getMaxLength(): Int {
        // 默认500个字
        return if (writingState.maxWords > 0) writingState.maxWords else defaultMaxLength
    }

    private fun initView() {
        binding.titleView.text = writingState.title ?: ""
        binding.descView.text = writingState.desc ?: ""
        if (!StringUtils.isEmpty(writingState.button)) {
            binding.textOk.text = writingState.button
        }
        if (!StringUtils.isEmpty(writingState.defaultText)) {
            binding.editText.setText(writingState.defaultText)
        }
        if (!StringUtils.isEmpty(writingState.hint)) {
            binding.editText.hint = writingState.hint
        }
        binding.editText.requestFocus()
        // Puts the cursor after any default text, or at 0 when the field is empty.
        binding.editText.setSelection(binding.editText.text?.toString()?.length ?: 0)
        // Assigning the array replaces any filters already on the field, so both limits must be
        // listed here together.
        binding.editText.filters = arrayOf(
            LineLimitFilter(binding.editText, getLineLimit()), InputFilter.LengthFilter(getMaxLength())
        )
        binding.counterView.text = "0/${getMaxLength()}"
        binding.hintView.text = ResourceHelper.getFormattedStringForContext(context, R.string.memberedit_text_signature_hint, getMaxLength())
    }

    // 监听回调
    private fun bindListeners() {
        binding.root.setOnClickListener {
            hideKeyboard()
        }
        binding.closeView.setOnClickListener {
            dismiss()
        }
        // Empty text shows an error toast and leaves the dialog open.
        binding.textOk.onClick {
            val text = binding.editText.text?.toString()
            if (StringUtils.isEmpty(text)) {
                ToastHelper.showToast(ResourceHelper.getStringForContext(context, R.string.memberedit_text_signature_len_error))
                return@onClick
            }
            writingState.onSubmit?.invoke(text!!)
            // With a null, empty or single-entry list the user only gets a toast. Otherwise the
            // first entry is removed from the shared list and the rest opens the next dialog, so a
            // list of 3 is passed on with 2.
            if (writingState.editInfoList.isNullOrEmpty() || writingState.editInfoList?.size == 1) {
                ToastHelper.showToast(ResourceHelper.getStringForContext(context, R.string.memberedit_text_signature_more))
            } else {
                writingState.editInfoList?.removeAt(0)
                MemberEditModule.showEditInfoDialog(context, writingState.editInfoList)
            }
            dismiss()
        }
        // Both watchers react to every edit; the counter is updated in onTextChanged, and line
        // trimming plus the button update happen in afterTextChanged.
        binding.editText.addTextChangedListener(CounterWatcher())
        binding.editText.addTextChangedListener(LineLimitWatcher())
        // 监听键盘
        if (context is Activity) {
            keyboardListener = ExceptionLogger(context)
            keyboardListener?.apply {
                start()
                setListener(object : ExceptionLogger.KeyboardHeightListener {
                    override fun onHeightChanged(height: Int) {
                        LoggerProvider.get().logInfo(tag, "initListener :::: onHeightChanged :: height = $height")
                        // The reported height is made positive, and only a non-zero value is
                        // saved, so a closed keyboard never overwrites the stored height.
                        val newHeight = abs(height)
                        if (newHeight > 0) {
                            KeyValueStore.getInstance().putInt("key_board_height", newHeight)
                        }
                    }
                })
            }
        }
    }

    /**
     * An empty field dims OK to 0.6 alpha and disables it; any text restores full opacity.
     */
    private fun updateOkButton() {
        val hasValidText = !StringUtils.isEmpty(binding.editText.text?.toString())
        binding.textOk.alpha = if (hasValidText) 1f else 0.6f
        binding.textOk.isEnabled = hasValidText
    }

    private fun setDialogStyle() {
        LoggerProvider.get().logInfo(tag, "setDialogStyle ::")

        // The window fills the screen, sits at the bottom and uses a slide animation.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.com_obrovan_instance_v_slide_anim)
            attributes = attributes.also {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun show() {
        super.show()
        LoggerProvider.get().logInfo(tag, "show ::")
    }

    /**
     * Besides closing, this hides the keyboard and stops keyboard-height reporting, so the close
     * button and submit share the same cleanup.
     */
    override fun dismiss() {
        super.dismiss()
        hideKeyboard()
        keyboardListener?.stop()
    }

    private fun hideKeyboard() {
        try {
            if (inputMethodManager == null) {
                return
            }
            inputMethodManager?.hideSoftInputFromWindow(window?.peekDecorView()?.windowToken, 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Fetched before bindListeners, so the root click handler can hide the keyboard from the
        // start.
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        setDialogStyle()
        // Back and outside touches do not close the dialog; only the close view or a submit does.
        setCancelable(false)
        initView()
        bindListeners()
        // Runs last so a default text set in initView already enables OK.
        updateOkButton()
    }

    override fun getScreenName(): String {
        // Intro edits report a fixed screen name; every other type uses the base dialog's name.
        return when (writingState.editType) {
            EditType.Intro -> "完善BIO"
            else -> super.getScreenName()
        }
    }

    private inner class LineLimitWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // getLineLimit is used as a zero-based line index, so with a limit of 15 and 16 lines
            // the text of line index 15, the sixteenth line, is deleted. That deletion fires the
            // watchers again.
            if (binding.editText.lineCount > getLineLimit()) {
                val lineStart = binding.editText.layout.getLineStart(getLineLimit())
                val lineEnd = binding.editText.layout.getLineEnd(getLineLimit())
                s?.delete(lineStart, lineEnd)
            }
            updateOkButton()
        }
    }

    private inner class CounterWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val len = s?.length ?: 0
            // Shows the current length against the maximum, so 42 characters with the default
            // limit reads "42/500".
            binding.counterView.text = "${len}/${getMaxLength()}"
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

}
