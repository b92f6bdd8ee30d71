/*
 * Binds one item of an input-extension panel. create inflates the row, and bind shows the item's
 * icon and name. Taps are forwarded to the caller's callback with that same item.
 */
package app.message.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.ImageTextBaseBinding
import app.message.bean.InputExtendBean

/**
 * @className: PictureMessageViewHolder
 * @packageName: holder
 */
class PictureMessageViewHolder(
    val binding : ImageTextBaseBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): PictureMessageViewHolder {
            val binding = ImageTextBaseBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return PictureMessageViewHolder(binding)
        }
    }

    fun bind(data: InputExtendBean, onClick: (InputExtendBean) -> Unit) {
        binding.image.setImageResource(data.resId)
        binding.text.text = data.textName
        binding.root.setOnClickListener {
            onClick(data)
        }
        // Only tag 1 sets an accessibility description; other tags leave contentDescription as it
        // was.
        if (data.tag == 1) {
            binding.root.contentDescription = "发送图片"
        }
    }
}
