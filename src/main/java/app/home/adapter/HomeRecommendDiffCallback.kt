/*
 * Tells DiffUtil how two lists of wrapped HomeRecommendBean items differ, treating items as the
 * same when their member ids match.
 */
package app.home.adapter

import androidx.recyclerview.widget.DiffUtil
import wrapper.ItemWrapper
import com.pelvinix.ixradex.feature.home.recommend.bean.HomeRecommendBean

class HomeRecommendDiffCallback(
    val oldItems: List<ItemWrapper<HomeRecommendBean>>,
    val newItems: List<ItemWrapper<HomeRecommendBean>>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        // getOrNull turns an out-of-range position into null, so two missing items, or two items
        // whose member id is null, compare as the same item.
        val oldItem = oldItems.getOrNull(oldItemPosition)
        val newItem = newItems.getOrNull(newItemPosition)
        return oldItem?.data?.member?.id == newItem?.data?.member?.id
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        val oldItem = oldItems.getOrNull(oldItemPosition)
        val newItem = newItems.getOrNull(newItemPosition)
        // Content equality rests on the data object's own equals.
        return oldItem?.data == newItem?.data
    }

}
