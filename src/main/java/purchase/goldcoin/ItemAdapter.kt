/*
 * Lists a fixed set of SelectableItem rows, each showing the item's name and price, and reports
 * taps through onItemClick. The list is fixed at construction, so the item count never changes for
 * this adapter. Each bind stores the item on the row's root tag. The click handler reads the item
 * back from that tag at tap time instead of capturing the position, so a recycled row reports the
 * item it currently shows.
 */
package purchase.goldcoin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding5.ListItemBinding
import recharge.SelectableItem
import click.setOnViewClick

/**
 * 可选项目列表适配器
 *
 * 显示名称和支付方式
 *
 * @property data 可选项目列表
 * @property onItemClick 项目点击回调函数
 */
class ItemAdapter(
    private val data: List<SelectableItem>,
    private var onItemClick: (SelectableItem) -> Unit
) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int = data.size

    /**
     * 绑定数据到视图
     *
     * 设置标题文本、信息文本和点击事件
     *
     * @param holder ViewHolder实例
     * @param position 数据位置
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val selectableItem = data[position]

        // The tag must be set on every bind; the listener below depends on it holding the item now
        // displayed.
        holder.binding.root.tag = selectableItem
        holder.binding.title.text = selectableItem.item.name
        holder.binding.subtitle.text = selectableItem.item.price
        holder.binding.root.setOnViewClick {
            // If the clicked view is null or its tag is not a SelectableItem, onItemClick is not
            // called.
            val item = it?.tag as? SelectableItem
            item?.let { item -> onItemClick(item) }
        }

    }

    /**
     * 创建ViewHolder实例
     *
     * @param parent 父容器
     * @param viewType 视图类型
     * @return 新创建的ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }


    class ItemViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
