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

    override fun A(): Boolean {
        return false
    }
    override fun B(): Boolean {
        return false
    }


    /**
     * This is computed once, when the manager is constructed, from the values these calls return
     * at that moment.
     */
    private val horizontalSpace: Int = z0() - paddingStart - paddingEnd
    private val verticalSpace: Int = m0() - paddingTop - paddingBottom

    override fun onLayoutChildren(
            recycler: RecyclerView.Recycler,
            state: RecyclerView.State,
    ) {
        // When state.b() is zero, only x1 runs and layout stops here.
        if (state.b() == 0) {
            x1(recycler)
            return
        }

        M(recycler)

        if (!state.e() && a() > 0) {
            // Stack the first items on top of each other, adding the last one first
            for (position in n_2.h(a(), spanCount) - 1 downTo 0 step 1) {
                val view: View = recycler.getViewForPosition(position)

                t(view)

                val amountOfSpaceOccupied = (paddingStart + paddingEnd)
                val amountOfVerticalSpaceOccupied = paddingBottom + paddingTop

                M0(view, amountOfSpaceOccupied, amountOfVerticalSpaceOccupied)

                i0(view)
                h0(view)

                // Each child is passed the same four edge values, inset by the padding, whatever
                // its position.
                L0(view, paddingStart, paddingTop,
                        z0() - paddingEnd,
                        m0() - paddingBottom)
            }
        }
    }

}
