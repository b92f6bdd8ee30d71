/*
 * A compound view that inflates its layout into itself at construction and offers a single setter
 * for the chat label.
 */
package com.cynovo.ixradex.feature.member.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.MemberSearchMessageBtnBinding

class MemberSearchMessageBtn @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: MemberSearchMessageBtnBinding? = null

    init {
        // Passing true attaches the inflated views as children, so binding is already set when any
        // setter runs.
        binding = MemberSearchMessageBtnBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setChatText(text: String) {
        binding?.chatText?.text = text
    }

}
