/*
 * Shows picked image paths in a RecyclerView, with a leading add slot that disappears once
 * maxCount images are present. toImagePosition maps adapter positions to indexes in images,
 * shifting by one while the add slot is shown. Adding paths through addImages, or removing one
 * with a row's delete icon, redraws the whole list and reports the new count through
 * onImageSizeChanged. Tapping an image opens the preview screen with every path as a file Uri and
 * the tapped index.
 */
package app.list.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.obrovan.core.uikit.component.UiKitMediaPreviewActivity
import click.setOnClick
import java.io.File
import ui.binding2.ImageRowBinding

class ImagePickerAdapter(
    private val activityContext: Context,
    private val maxCount: Int,
    private val onAddImageClick: (remainingTimes: Int) -> Unit,
    private val onImageSizeChanged: (size: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val images = mutableListOf<String>()

    private val imageCount: Int get() = images.size

    private val isFull: Boolean get() = imageCount >= maxCount

    companion object {
        private const val VIEW_TYPE_ADD = 0
        private const val VIEW_TYPE_IMAGE = 1
    }

    /**
     * With maxCount 9 and 3 images there are 4 rows, the add slot plus three images. At 9 images
     * there are exactly 9.
     */
    override fun getItemCount(): Int = if (isFull) imageCount else imageCount + 1

    /**
     * When the list is not full, position 0 is always the add slot. When it is full there is no
     * add slot, so every row is an image.
     */
    override fun getItemViewType(position: Int): Int = when {
        isFull -> VIEW_TYPE_IMAGE
        position == 0 -> VIEW_TYPE_ADD
        else -> VIEW_TYPE_IMAGE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ImageViewHolder -> bindImage(holder, position)
            is AddImageViewHolder -> bindAddButton(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ImageRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Both view types inflate the same row layout. The binder then toggles which child views
        // are visible.
        return if (viewType == VIEW_TYPE_IMAGE) ImageViewHolder(binding) else AddImageViewHolder(binding)
    }

    private fun bindImage(holder: ImageViewHolder, position: Int) {
        val binding = holder.binding
        val imageUrl = images[toImagePosition(position)]

        // 设置删除按钮
        binding.icon.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // Reads the holder's position at click time rather than the bound position,
                // because earlier removals shift rows. For example, when the list is not full,
                // adapter position 2 maps to image index 1. The range check drops clicks on a
                // holder that is no longer bound.
                val currentPos = toImagePosition(holder.bindingAdapterPosition)
                if (currentPos in 0 until imageCount) {
                    images.removeAt(currentPos)
                    // A full redraw is needed because removing from a full list brings the add
                    // slot back, which shifts every position by one.
                    notifyDataSetChanged()
                    onImageSizeChanged(imageCount)
                }
            }
        }

        // 隐藏添加按钮
        binding.badge.visibility = View.GONE
        // 展示图片
        binding.avatar.apply {
            visibility = View.VISIBLE
            ImageLoader.loadUrlDrawable(this, imageUrl)
        }

        // The index is taken again at click time, so the preview opens on the image now in that
        // row.
        binding.root.setOnClick {
            val position = toImagePosition(holder.bindingAdapterPosition)
            activityContext.startActivity(Intent(activityContext, UiKitMediaPreviewActivity::class.java).apply {
                putParcelableArrayListExtra("imgUriList", ArrayList(images.map { Uri.fromFile(File(it)) }))
                putExtra("position", position)
            })
        }
    }

    private fun bindAddButton(holder: AddImageViewHolder) {
        val binding = holder.binding

        // 隐藏删除按钮
        binding.icon.visibility = View.GONE
        // 展示添加按钮
        binding.badge.visibility = View.VISIBLE
        // 隐藏图片
        binding.avatar.visibility = View.INVISIBLE

        binding.root.setOnClick {
            // Passes how many more images may be picked. For example, maxCount 9 with 4 images
            // gives 5.
            onAddImageClick(maxCount - imageCount)
        }
    }

    /**
     * 转换为图片列表下标
     */
    private fun toImagePosition(adapterPosition: Int): Int {
        // Not full: adapter position 3 gives index 2, because the add slot sits at 0. Full:
        // positions equal indexes.
        return if (isFull) adapterPosition else adapterPosition - 1
    }

    /**
     * 添加返回的图片
     */
    fun addImages(paths: List<String>) {
        // Appends in order and redraws everything, since the count may reach maxCount and remove
        // the add slot.
        images.addAll(paths)
        notifyDataSetChanged()
        onImageSizeChanged(imageCount)
    }
}
