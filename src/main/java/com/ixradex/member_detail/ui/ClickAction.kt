/*
 * Click listener that ignores the clicked view and runs the onClick callback held by the given
 * bottom-button state.
 */
package com.ixradex.member_detail.ui

import android.view.View
import app.ui.model2.BottomBtnState

public class ClickAction(
    private val state: BottomBtnState
) : Function1<View?, Unit> {
    override fun invoke(view: View?) {
        onViewClick(view)
    }

    fun onViewClick(view: View?) {
        state.onClick.invoke()
    }
}
