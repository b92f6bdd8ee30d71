/*
 * Compound greeting button that inflates its layout into itself at construction and lets callers
 * change only its label text.
 */
package com.ixradex.feature.moment.display.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import layouts.MomentSayHiBtnBinding

class MomentSayHiBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var binding: MomentSayHiBtnBinding? = null

    init {
        binding = MomentSayHiBtnBinding.inflate(LayoutInflater.from(context),this,true)
    }

    fun setHiText(text: String) {
        binding?.hiText?.text = text
    }


}
