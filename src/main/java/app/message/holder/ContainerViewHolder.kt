/*
 * Wraps an inflated TextBinding in a RecyclerView holder. The companion's create inflates the
 * layout against the parent, and getBinding hands the binding back so callers can fill its views.
 */
package app.message.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.TextBinding

class ContainerViewHolder(private val binding: TextBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): ContainerViewHolder {
            // The layout is inflated with the parent's params, but attaching is left to
            // RecyclerView, so attachToParent stays false.
            val binding = TextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ContainerViewHolder(binding)
        }
    }

    fun getBinding(): TextBinding = binding
}
