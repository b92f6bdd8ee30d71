/*
 * Shows plain text options, all on the same background, and passes the tapped text to a single
 * listener. A null list shows no rows. Unlike EvaluateAdapter, it tracks no checked state and
 * reports no position.
 */
package app.live.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds
import databinding.ItemEvaluateTextBinding
import click.setOnClick

class EvaluateTextAdapter(private val items: List<String>?) :
    RecyclerView.Adapter<EvaluateTextAdapter.TextViewHolder>() {
    private var clickListener: ((String?) -> Unit)? = null

    fun setClickListener(listener: (String?) -> Unit) {
        clickListener = listener
    }
    override fun getItemCount(): Int {
        // 返回数据集的大小
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        // A position past the end of the list gives null. The row then shows empty text, has no
        // content description, and passes null to the listener when tapped.
        val title = items?.getOrNull(position)
        holder.binding.liveEvaluateConstraintRoot.contentDescription = title
        holder.binding.text.text = title
        holder.binding.liveEvaluateConstraintRoot.setBackgroundResource(ResourceIds.bgEvaluateText)
        holder.binding.liveEvaluateConstraintRoot.setOnClick {
            clickListener?.invoke(title)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        return TextViewHolder(
            ItemEvaluateTextBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    class TextViewHolder(val binding: ItemEvaluateTextBinding) : RecyclerView.ViewHolder(binding.root)
}
