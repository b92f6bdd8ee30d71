/*
 * Binds each non-null RelationBtnState to the activity's relation container, label and icon, then
 * attaches a click handler that wraps that state.
 */
package com.ixradex.member_detail.ui

import android.graphics.Color
import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import app.ui.model2.RelationBtnState
import click.setOnClick

internal class RelationCollector(
    private val activity: MemberDetailActivity2,
) : FlowCollector<RelationBtnState?> {
    override suspend fun emit(value: RelationBtnState?) {
        bindRelation(value)
    }

    private fun bindRelation(relation: RelationBtnState?) {
        // A null state leaves every relation view as it was, and the container is not hidden
        // again.
        if (relation == null) return
        activity.getBinding().relationContainer.visibility = View.VISIBLE
        activity.getBinding().textRelation.text = relation.content
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse, and
        // that exception leaves emit.
        val color = Color.parseColor(relation.color)
        activity.getBinding().textRelation.setTextColor(color)
        // Without an onClick action the label is neither clickable nor enabled, though a handler
        // is still attached below.
        activity.getBinding().textRelation.isClickable = relation.onClick != null
        activity.getBinding().textRelation.isEnabled = relation.onClick != null
        activity.getBinding().relationContainer.setBackgroundResource(relation.bgRes)
        activity.getBinding().relationIcon.setImageResource(relation.iconRes)
        activity.getBinding().textRelation.contentDescription = relation.contentDescription
        activity.getBinding().textRelation.setOnClick(
            OnRelationClick(relation)
        )
    }
}
