/*
 * Shows an empty-state icon and message inside a ConstraintLayout; every setter returns the view
 * itself so calls chain, and setEmptyStyle and setConfig route through setIcon and setText.
 */
package com.cynovo.ixradex.feature.message.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import base.EmptyState
import basebinding.EmptyViewBinding

class EmptyView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view during
     * construction.
     */
    private var binding: EmptyViewBinding? = EmptyViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setIcon(icon: Int): EmptyView {
        binding?.imageView?.setImageResource(icon)
        return this
    }

    fun setText(text: String): EmptyView {
        binding?.textView?.text = text
        return this
    }

    fun setEmptyStyle(style: EmptyState): EmptyView = setIcon(style.icon)

    /**
     * config.text is used as a string resource id and resolved through the view's context.
     */
    fun setConfig(config: emptystate.RecentVisitorsEmptyConfig): EmptyView =
        setIcon(config.icon).setText(context.getString(config.text))
}
