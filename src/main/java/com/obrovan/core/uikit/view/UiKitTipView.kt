package com.obrovan.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A one-line tip bar (the home tab's location tip): its text comes from the layout, a click acts on it. */
class UiKitTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
