/*
 * Holds one inflated image row, used by the picker adapter's add slot.
 */
package app.list.adapters

import androidx.recyclerview.widget.RecyclerView
import ui.binding2.ImageRowBinding

class AddImageViewHolder(val binding: ImageRowBinding) : RecyclerView.ViewHolder(binding.root)
