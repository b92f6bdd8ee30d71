package app.ui.recharge

import androidx.recyclerview.widget.DiffUtil
import recharge.ProductOption

/**
 * Shared by both recharge adapters to match rows across list updates.
 */
class RechargeItemDiffCallback : DiffUtil.ItemCallback<ProductOption>() {
    /**
     * 判断两个列表项是否代表相同的商品
     * 使用商品ID作为唯一标识进行比较
     *
     * @param oldItem 旧列表中的商品项
     * @param newItem 新列表中的商品项
     * @return 如果两个商品ID相同则返回true，否则返回false
     */
    override fun areItemsTheSame(oldItem: ProductOption, newItem: ProductOption): Boolean {
        // Rows are matched by product id alone, so two options with the same id count as one row.
        return oldItem.product.id == newItem.product.id
    }

    /**
     * 判断两个列表项的内容是否完全相同
     * 比较所有相关属性，包括：
     * 1. 选中状态
     * 2. 商品详情
     * 3. 层级信息
     * 4. 位置信息
     * 5. 槽位信息
     * 6. 排名信息
     *
     * @param oldItem 旧列表中的商品项
     * @param newItem 新列表中的商品项
     * @return 如果所有属性都相同则返回true，否则返回false
     */
    override fun areContentsTheSame(oldItem: ProductOption, newItem: ProductOption): Boolean {
        // isValid is not compared, so a change only in isValid does not trigger a rebind.
        return oldItem.isSelected == newItem.isSelected &&
                oldItem.product == newItem.product &&
                oldItem.tier == newItem.tier &&
                oldItem.position == newItem.position &&
                oldItem.slot == newItem.slot &&
                oldItem.rank == newItem.rank
    }
}
