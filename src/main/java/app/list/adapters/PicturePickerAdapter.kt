/*
 * Shows picked pictures as rows. When adding is enabled and fewer than maxCount paths are held, it
 * also shows one trailing add slot. The paths list is the only source of rows: getItemCount
 * derives from it, and binding treats any position past it as the add slot. User actions go to
 * listener as add, item-click and delete callbacks.
 */
package app.list.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import ui.binding2.ItemPictureBinding
import java.io.File
import click.setOnClick

class PicturePickerAdapter(
    private val addEnabled: Boolean = true,
    private val maxCount: Int = 9,
) : RecyclerView.Adapter<PicturePickerAdapter.PictureViewHolder>() {

    /**
     * Holds local file paths or http/https URLs in display order. addPath, addPaths and removeAt
     * send row notifications, but direct edits need their own notify call.
     */
    val paths = mutableListOf<String>()
    var listener: OnPictureActionListener? = null

    // One extra slot for the add entry while below the limit
    override fun getItemCount(): Int {
        // With maxCount 9 and 3 paths this returns 4, the fourth row being the add slot; at 9
        // paths it returns 9 and no add slot is shown.
        return if (addEnabled && paths.size < maxCount) paths.size + 1 else paths.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        val binding = ItemPictureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PictureViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PictureViewHolder, position: Int) {
        val binding = holder.binding

        // getOrNull returns null for the position past the last path, so that row, like an empty
        // path string, is bound as the add slot.
        val path = paths.getOrNull(position)
        if (path.isNullOrEmpty()) {
            binding.reportItemPictureIv.visibility = View.GONE
            binding.deleteButton.visibility = View.GONE
            binding.root.setOnClick { listener?.onAddRequested() }
            binding.deleteButton.setOnClickListener {}
            binding.deleteButton.setOnClickListener {}
        } else {
            binding.addPlaceholder.visibility = View.GONE
            binding.reportItemPictureIv.visibility = View.VISIBLE
            if (path.startsWith("https") || path.startsWith("http")) {
                ImageLoader.loadUrlDrawable(binding.reportItemPictureIv, path)
            } else {
                ImageLoader.loadFileDrawable(binding.reportItemPictureIv, File(path))
            }

            if (addEnabled) {
                binding.deleteButton.visibility = View.VISIBLE
            } else {
                binding.deleteButton.visibility = View.GONE
            }
            binding.deleteButton.setOnClickListener {
                // bindingAdapterPosition is read at click time, so it reflects later inserts and
                // removals rather than the position bound here.
                listener?.onDeleteRequested(holder.bindingAdapterPosition)
            }
            binding.reportItemPictureIv.setOnClick {
                listener?.onItemClicked(holder.bindingAdapterPosition)
            }
            binding.root.setOnClick {}
        }
    }

    fun addPath(path: String) {
        val index = paths.size
        paths.add(path)
        notifyItemInserted(index)
    }

    fun addPaths(paths: List<String>) {
        if (paths.isEmpty()) {
            return
        }
        val index = this.paths.size
        this.paths.addAll(paths)
        notifyItemRangeChanged(index, paths.size)
    }

    fun removeAt(index: Int) {
        paths.removeAt(index)
        notifyItemRemoved(index)
    }

    class PictureViewHolder(val binding: ItemPictureBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnPictureActionListener {
        fun onAddRequested() {}
        fun onItemClicked(position: Int) {}
        fun onDeleteRequested(position: Int) {}
    }
}
