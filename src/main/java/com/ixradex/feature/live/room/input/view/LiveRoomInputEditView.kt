package com.ixradex.feature.live.room.input.view

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvinix.ixradex.R

/**
 * The live room's text input in the input bar: an edit field and its send button. Content put in
 * ([setInputContent]) opens the keyboard on it; [clearInput], and a send, empty it and close the
 * keyboard. The listener hears the sent text, the edits, the focus and the keyboard shown or hidden.
 */
class LiveRoomInputEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    abstract class Listener {
        abstract fun onSendMessage(value: String)
        abstract fun onTextChanged(text: String)
        abstract fun onFocusChanged(hasFocus: Boolean)
        abstract fun onKeyboardViewVisibility(isInitial: Boolean, isKeyboardVisible: Boolean, keyBoardHeight: Int)
    }

    companion object {
        /** The keyboard height assumed until one is measured: 280dp. */
        fun defaultKeyboardHeight(): Int = (280 * Resources.getSystem().displayMetrics.density).toInt()
    }

    private var listener: Listener? = null
    private val keyboardHeight = defaultKeyboardHeight()
    val editText = EditText(context)
    val sendButton = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        editText.imeOptions = EditorInfo.IME_ACTION_SEND
        editText.setSingleLine()
        editText.setHint(R.string.live_room_input_hint)
        editText.background = null
        editText.setTextColor(0xFFFFFFFF.toInt())
        editText.setHintTextColor(0xCCFFFFFF.toInt())
        sendButton.setTextColor(0xFFFFD54F.toInt())
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        sendButton.setText(R.string.send_gift_confirm_send)
        sendButton.setPadding(24, 16, 24, 16)
        addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        sendButton.setOnClickListener { send() }
        editText.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEND).also { if (it) send() }
        }
        editText.setOnFocusChangeListener { _, hasFocus -> listener?.onFocusChanged(hasFocus) }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                listener?.onTextChanged(s?.toString() ?: "")
            }
        })
    }

    /** Lets the field wrap its text onto up to three lines, or keeps it on one; enter still sends. */
    fun setExpandable(expandable: Boolean): LiveRoomInputEditView {
        editText.setHorizontallyScrolling(!expandable)
        editText.maxLines = if (expandable) 3 else 1
        return this
    }

    fun setListener(listener: Listener?): LiveRoomInputEditView {
        this.listener = listener
        return this
    }

    /** The most characters a message may have. */
    fun setMWordMaxCount(count: Int): LiveRoomInputEditView {
        editText.filters = arrayOf(InputFilter.LengthFilter(count))
        return this
    }

    /** Puts [content] in the input (type 1: the text keyboard) and opens the keyboard on it. */
    fun setInputContent(type: Int, content: String) {
        editText.setText(content)
        editText.setSelection(editText.text.length)
        editText.requestFocus()
        imm()?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        listener?.onKeyboardViewVisibility(true, true, keyboardHeight)
    }

    /** Empties the input and closes the keyboard. */
    fun clearInput() {
        editText.setText("")
        editText.clearFocus()
        imm()?.hideSoftInputFromWindow(editText.windowToken, 0)
        listener?.onKeyboardViewVisibility(false, false, keyboardHeight)
    }

    /** Hands a non-blank text to the listener, then closes the input. */
    private fun send() {
        val text = editText.text.toString().trim()
        if (text.isEmpty()) return
        listener?.onSendMessage(text)
        clearInput()
    }

    private fun imm() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
