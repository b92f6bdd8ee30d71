/*
 * Holds one gift row's GiftItemBinding so the adapter can reach its views without lookups, and
 * inflates that binding through create.
 */
package app.weldanex.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.GiftItemBinding

/**
 * 礼物列表项 Holder
 */
class GiftViewHolder(val binding: GiftItemBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * 创建 ViewHolder
         *
         * @param parent 父 ViewGroup
         * @return GiftViewHolder 实例
         */
        fun create(parent: ViewGroup): GiftViewHolder {
            // Passing the parent gives the row the parent's layout params, and false leaves
            // attaching it to RecyclerView.
            val binding = GiftItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return GiftViewHolder(binding)
        }
    }
}
