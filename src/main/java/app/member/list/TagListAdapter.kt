/*
 * Shows a row of icon tags, each loaded from a url into an image view whose width is set per item.
 * setItems replaces the list and redraws it. bind sets the width before it starts the image load.
 */
package app.member.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import follow.FollowIconBean
import member.databinding.TagItemBinding
import density.dp

class TagListAdapter : RecyclerView.Adapter<TagListAdapter.TagViewHolder>() {

    private val items = mutableListOf<FollowIconBean>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val binding = TagItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TagViewHolder(binding)
    }

    fun setItems(data: List<FollowIconBean>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    class TagViewHolder(private val binding: TagItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: FollowIconBean) {

            val iv = binding.ivTag

            val layoutParams = iv.layoutParams

            // 计算宽度，保持宽高比
            val targetWidth = if (data.width > 0 && data.height > 0) {
                // 计算按14dp高度缩放后的宽度
                val scaleRatio = data.width.toFloat() / data.height.toFloat()
                (scaleRatio * 14.dp).toInt()
            } else {
                // 宽度自适应
                ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // Reassigning layoutParams is what makes the view apply the new width.
            layoutParams.width = targetWidth
            iv.layoutParams = layoutParams
            ImageLoader.loadUrlDrawable(
                iv,
                data.iconUrl,
            )

        }
    }
}
