/*
 * Compound chat button that inflates its layout into itself at construction and exposes only a
 * setter for the label text.
 */
package com.ixradex.feature.moment.display.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import layouts.MomentMessageBtnBinding

class MomentMessageBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var binding: MomentMessageBtnBinding? = null

    init {
        binding = MomentMessageBtnBinding.inflate(LayoutInflater.from(context),this,true)
    }

    fun setChatText(text: String) {
        // This is a no-op if the binding is null, which cannot happen after init.
        binding?.chatText?.text = text
    }


}
