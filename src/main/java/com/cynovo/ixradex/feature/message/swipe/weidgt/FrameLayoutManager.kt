/*
 * Lays out a RecyclerView's items without scrolling, each one stretched to the padded bounds so
 * every shown item sits in the same place on top of the others. How many items are shown comes
 * from n_2.h applied to the item count and spanCount.
 */
package com.cynovo.ixradex.feature.message.swipe.weidgt

import QB.n_2

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class FrameLayoutManager(private val spanCount: Int) : RecyclerView.LayoutManager() {


    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
            /* width = */ ViewGroup.LayoutParams.WRAP_CONTENT,
            /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT
    )

    override fun canScrollHorizontally(): Boolean {
        return false
    }
    override fun canScrollVertically(): Boolean {
        return false
    }


    private val horizontalSpace: Int = width - paddingStart - paddingEnd
    private val verticalSpace: Int = height - paddingTop - paddingBottom

    override fun onLayoutChildren(
            recycler: RecyclerView.Recycler,
            state: RecyclerView.State,
    ) {
        // When the state has no items, removeAndRecycleAllViews runs and layout stops here.
        if (state.itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }

        // Scrapping every attached view first lets the loop below rebind positions from scratch on
        // each layout pass.
        detachAndScrapAttachedViews(recycler)

        // Pre-layout passes add nothing, so only the real layout places views.
        if (!state.isPreLayout && itemCount > 0) {
            // Stack the first items on top of each other, adding the last one first
            for (position in n_2.h(itemCount, spanCount) - 1 downTo 0 step 1) {
                val view: View = recycler.getViewForPosition(position)

                addView(view)

                val amountOfSpaceOccupied = (paddingStart + paddingEnd)
                val amountOfVerticalSpaceOccupied = paddingBottom + paddingTop

                measureChildWithMargins(view, amountOfSpaceOccupied, amountOfVerticalSpaceOccupied)

                getDecoratedMeasuredWidth(view)
                getDecoratedMeasuredHeight(view)

                // Because position 0 is added last, it is drawn above the others.
                layoutDecoratedWithMargins(view, paddingStart, paddingTop,
                        width - paddingEnd,
                        height - paddingBottom)
            }
        }
    }

}
