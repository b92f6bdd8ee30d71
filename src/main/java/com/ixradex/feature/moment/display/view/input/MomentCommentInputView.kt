/*
 * Builds a one-line comment bar in code: an EditText that fills the row, with a send button beside
 * it. setData stores the moment id that send posts to, and show and hideInput move the focus and
 * the soft keyboard. send posts the trimmed text through MomentApi; it clears the field and calls
 * onSubmit only when the server answers with a comment. The text watcher passes every change to
 * the listener, including the clearing after a successful send.
 */
package com.ixradex.feature.moment.display.view.input

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.moment.api.MomentApi
import com.ixradex.feature.moment.common.bean.Moment
import com.ixradex.feature.moment.display.bean.MomentComment
import com.obrovan.base.network.legacy.bean.ResponseWrapper
import com.pelvinix.ixradex.R
import network.ApiCall
import network.ApiCallback
import network.ApiClient
import network.ApiResponse

/**
 * The comment input of the moment preview: a text field and a send button. Sending posts the
 * text as a comment on the moment (`moment/v1/comment`) and hands the server's comment to the
 * listener's onSubmit; every text change is reported to onTextChanged.
 */
class MomentCommentInputView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    enum class Type { COMMENT_TO_MOMENT }

    interface OnClickViewListener {
        fun onSubmit(comment: MomentComment, s: String?)
        fun onEdit(content: String, commentId: String)
        fun onTextChanged(currentContent: String)
    }

    val editText: EditText? = EditText(context).apply { setHint(R.string.moment_comment_hint) }
    private val sendButton = TextView(context).apply { setText(R.string.moment_comment_send) }
    private var listener: OnClickViewListener? = null
    /**
     * Stays "0" until setData runs, so a send before that posts to the id "0".
     */
    private var momentId: String = "0"
    private var emojiViewHeight = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        sendButton.setOnClickListener { send() }
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires after each edit and also when send clears the field, so the listener hears
                // "" just before onSubmit.
                listener?.onTextChanged(s?.toString().orEmpty())
            }
        })
    }

    fun setData(
        context: Context, momentId: String, type: Type, page: String?, topicId: String?,
        posId: String?, moment: Moment?
    ) {
        this.momentId = momentId
    }

    fun setOnClickViewListener(listener: OnClickViewListener?) {
        this.listener = listener
    }

    /** The emoji panel's height, kept for the keyboard's height. */
    fun setEmojiViewHeight(height: Int) {
        emojiViewHeight = height
    }

    fun show() {
        visibility = View.VISIBLE
        // The soft keyboard opens for the focused view, so focus has to come first.
        editText?.requestFocus()
        inputMethodManager().showSoftInput(editText, 0)
    }

    fun hideInput(hide: Boolean) {
        // Uses this view's window token to close the keyboard; with hide false the bar itself
        // stays visible.
        inputMethodManager().hideSoftInputFromWindow(windowToken, 0)
        if (hide) visibility = View.GONE
    }

    private fun inputMethodManager() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    private fun send() {
        // Trimming means text made only of spaces counts as empty and sends nothing; "  hi " is
        // posted as "hi".
        val content = editText?.text?.toString()?.trim().orEmpty()
        if (content.isEmpty()) return
        ApiClient.instance.create(MomentApi::class.java).postComment(momentId, "0", "0", content)
            .enqueue(object : ApiCallback<ResponseWrapper<MomentComment>> {
                override fun onResponse(
                    call: ApiCall<ResponseWrapper<MomentComment>>,
                    response: ApiResponse<ResponseWrapper<MomentComment>>
                ) {
                    // A response with no body or no data leaves the text in place and calls no
                    // listener.
                    val comment = response.body()?.data ?: return
                    editText?.setText("")
                    // The listener gets the trimmed text that was sent, not whatever the field
                    // holds by then.
                    listener?.onSubmit(comment, content)
                }

                override fun onFailure(call: ApiCall<ResponseWrapper<MomentComment>>, t: Throwable) {}
            })
    }
}
