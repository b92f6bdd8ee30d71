package com.ixradex.member_edit.weidget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class ScrollViewWithRecycleView : RecyclerView {

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	// Measures with an unbounded AT_MOST height so every item is laid out.
	override fun onMeasure(widthSpec: Int, heightSpec: Int) {
		// The size is shifted right by 2 because MeasureSpec keeps its mode in the top two bits.
		val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2,
			MeasureSpec.AT_MOST)
		super.onMeasure(widthSpec, expandSpec)
	}

}
