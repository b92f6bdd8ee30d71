/*
 * Holds one inflated image row, used for picked images in the picker adapter.
 */
package app.list.adapters

import androidx.recyclerview.widget.RecyclerView
import ui.binding2.ImageRowBinding

class ImageViewHolder(val binding: ImageRowBinding) : RecyclerView.ViewHolder(binding.root)
