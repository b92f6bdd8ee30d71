/*
 * Binds evaluation options, each with an icon, a title and a background that shows whether its
 * checked flag is set. Taps go to a single listener, which receives the bound item and the row's
 * current adapter position. The list is fixed at construction, and a null list shows no rows.
 */
package app.live.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import databinding.ItemEvaluateBinding
import com.ixradex.feature.live.presenter.evaluate.bean.EvaluateBean
import app.resources.ResourceIds
import click.setOnClick

class EvaluateAdapter(val items: List<EvaluateBean>?) :
    RecyclerView.Adapter<EvaluateAdapter.EvaluateViewHolder>() {
    private var clickListener: ((EvaluateBean?, Int) -> Unit)? = null

    fun setClickListener(listener: (EvaluateBean?, Int) -> Unit) {
        clickListener = listener
    }
    override fun getItemCount(): Int {
        // 返回数据集的大小
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: EvaluateViewHolder, i: Int) {
        // If the position is past the end of the list, getOrNull returns null and the row binds
        // with null values.
        val item = items?.getOrNull(i)
        ImageLoader.loadUrlDrawable(holder.binding.icon, item?.icon)
        val title = item?.title
        holder.binding.liveEvaluateTypeRoot.contentDescription = title
        holder.binding.text.text = title
        holder.binding.liveEvaluateTypeRoot.setBackgroundResource(if (item?.checked == true) ResourceIds.bgEvaluateChecked else ResourceIds.bgEvaluateUnchecked)
        // The listener field is read at tap time, so a later setClickListener call also applies to
        // rows that are already bound. bindingAdapterPosition can be RecyclerView.NO_POSITION if
        // the row is no longer bound to an item.
        holder.binding.liveEvaluateTypeRoot.setOnClick {
            clickListener?.invoke(item, holder.bindingAdapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvaluateViewHolder {
        return EvaluateViewHolder(
            ItemEvaluateBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    class EvaluateViewHolder(val binding: ItemEvaluateBinding) : RecyclerView.ViewHolder(binding.root)
}
