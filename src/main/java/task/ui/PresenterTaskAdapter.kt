/*
 * Lists presenter tasks, each with a scrolling title, a progress bar, an optional icon and a
 * progress text. updateTasks always replaces the whole list and redraws all rows, so a null or
 * empty list leaves the adapter empty. Each holder shows progress by setting the divider's
 * percentage width within its constraints.
 */
package task.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.text.StringUtils
import com.ixradex.feature.live.presenter.task.bean.LivePresenterTaskInfo
import ui.binding.ClipItemBinding

class PresenterTaskAdapter(
    private val items: MutableList<LivePresenterTaskInfo> = mutableListOf()
) : RecyclerView.Adapter<PresenterTaskAdapter.PresenterTaskViewHolder>() {

    fun updateTasks(list: List<LivePresenterTaskInfo>?){
        items.clear()
        // The isNullOrEmpty check makes the non-null assertion below hold.
        if(list.isNullOrEmpty().not()){
            items.addAll(list!!)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PresenterTaskViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PresenterTaskViewHolder {
        val binding = ClipItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PresenterTaskViewHolder(binding)
    }

    inner class PresenterTaskViewHolder(val binding: ClipItemBinding): RecyclerView.ViewHolder(binding.root){
        fun bind(data: LivePresenterTaskInfo) = with(binding){
            subtitleText.text = data.title.orEmpty()
            // Selecting the text view lets a marquee ellipsize scroll.
            subtitleText.isSelected = true
            dividerView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // For example, current 3 of total 4 gives 0.75, so the divider spans 75% of its
                // constrained width. A total of 0 or less gives 0 instead of dividing by zero.
                val radio = if(data.total <= 0L) 0.0f else data.current.toFloat() / data.total
                matchConstraintPercentWidth = radio
            }
            // Visibility is set in both branches because holders are reused.
            if(StringUtils.isBlankOrNull(data.icon)){
                iconImage.isVisible = false
            }else{
                iconImage.isVisible = true
                ImageLoader.loadUrlDrawable(iconImage, data.icon)
            }
            titleText.text = data.process_text.toString()
            titleText.isSelected = true
        }
    }
}
