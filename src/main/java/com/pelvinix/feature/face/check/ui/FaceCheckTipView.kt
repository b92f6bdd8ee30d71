package com.pelvinix.feature.face.check.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.i18n.ResourceHelper

/** The face check's tip line: play shows a tip, stop clears it. */
class FaceCheckTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun play(tipRes: Int) {
        ResourceHelper.setTextFromResource(this, tipRes)
    }

    fun stop() {
        text = null
    }
}
