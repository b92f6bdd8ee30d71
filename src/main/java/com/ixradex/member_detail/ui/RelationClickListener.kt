/*
 * Click handler that runs the relation state's onClick action, or does nothing when that action is
 * null.
 */
package com.ixradex.member_detail.ui

import android.view.View
import app.ui.model2.RelationBtnState

internal class OnRelationClick(
    private val relation: RelationBtnState,
) : (View) -> Unit {
    override fun invoke(it: View) {
        relation.onClick?.invoke()
    }
}
