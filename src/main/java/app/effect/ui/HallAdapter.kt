/*
 * Binds HallBean entries to rows that show a name, an icon and a count text. Each row reports
 * clicks by adapter position, and getItem lets the caller look up the bean at that position. A
 * null list counts as empty.
 */
package app.effect.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.pelvinix.ixradex.feature.member.horor.bean.HallBean
import databinding.HallItemBinding
import viewclick.setClickListener

class HallAdapter(
    private val hallBeans: List<HallBean>?,
    private val onItemClick: (pos: Int) -> Unit
) : RecyclerView.Adapter<HallAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = HallItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null list or an out-of-range position binds nothing, so the recycled row keeps its
        // earlier content.
        hallBeans?.getOrNull(position)?.run {
            holder.binding.run {
                tvName.text = name
                tvName.isSelected = true
                ImageLoader.loadUrlDrawable(ivIcon, icon, 0, true)
                // The position is read when the click happens, not at bind time, so it follows
                // later moves. It can be RecyclerView.NO_POSITION if the row is being removed.
                holder.itemView.setClickListener { onItemClick(holder.bindingAdapterPosition) }
                val total: Int? = totalCount
                // With current 0 and total null or 0, an isQuadaDex bean shows blank text.
                // Otherwise a null total shows "3", and total 5 shows "3 / 5".
                tvCount.text = if (isQuadaDex() && currentCount == 0 && (total == null || total == 0)) {
                    ""
                } else {
                    when {
                        total == null -> currentCount.toString()
                        else -> "$currentCount / ${totalCount}"
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return hallBeans?.size ?: 0
    }

    fun getItem(position: Int): HallBean? {
        return hallBeans?.getOrNull(position)
    }

    class ViewHolder(val binding: HallItemBinding) : RecyclerView.ViewHolder(binding.root)
}
