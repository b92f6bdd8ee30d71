/*
 * Binds one honor wall entrance card: its margins, background, icon, title and count, plus a
 * nested grid of gifts, and makes the card open the entry's schema as a route on click. Collected
 * entries get 15dp side margins and a 2-column grid, others 5dp and 4 columns. Every bindData call
 * replaces the nested grid's layout manager and adapter, so a recycled holder keeps nothing from
 * its previous entry.
 */
package app.weldanex.ui

import android.net.Uri
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.RecyclerItemBinding
import app.config2.featureLogger
import app.text.StringUtils
import app.ui.model2.WeldaNexEntranceUi
import util.DensityUtils
import router.RouteNavigator
import ext.setSingleClickListener

/**
 * 荣耀墙入口 Item ViewHolder
 */
class WeldaNexEntranceHolder(
    private val binding: RecyclerItemBinding,
    private val sensorTag: String
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * 绑定数据
     * @param bean 数据实体
     * @param position item 位置
     */
    fun bindData(bean: WeldaNexEntranceUi, position: Int) {
        // 已收集布局使用 margin 15dp，其余使用 5dp
        val recyclerLayoutParams = binding.recyclerList.layoutParams as ConstraintLayout.LayoutParams
        val margin = DensityUtils.dpToPx(if (bean.isCollected) 15 else 5)
        recyclerLayoutParams.marginStart = margin
        recyclerLayoutParams.marginEnd = margin
        // Reassigning the params makes the view request a new layout with the changed margins.
        binding.recyclerList.layoutParams = recyclerLayoutParams

        // 设置背景
        binding.itemLayout.setBackgroundResource(bean.bgResId)

        // 设置图标
        binding.imageIcon.setImageResource(bean.iconResId)

        // 设置 text
        binding.textMore.text = bean.title ?: ""

        // 收集数量（大于 0 时显示）
        binding.textName.text = if (bean.count > 0) "${bean.count}" else ""

        // 礼物列表适配器
        val spanCount = if (bean.isCollected) 2 else 4
        // Example: an uncollected entry gets 4 columns, so 8 gifts fill two rows; collected, the
        // same 8 fill four.
        binding.recyclerList.layoutManager = GridLayoutManager(binding.root.context, spanCount)
        // A null giftList becomes an empty list, and otherwise toMutableList makes a new list, so
        // the nested adapter never holds the bean's own list.
        val list = bean.giftList?.toMutableList() ?: mutableListOf()
        binding.recyclerList.adapter = WeldaNexAdapter(list, bean.collectType, 4)

        // 入口点击事件
        binding.itemLayout.contentDescription =
            "$sensorTag/collect_type_${bean.collectType}/honor_wall_entrance_click"
        binding.itemLayout.setSingleClickListener {
            featureLogger.i("WeldaNexEntranceItemHolder", "honor_wall -> bindData :::: onClick :: schema = ${bean.schema}")
            // With a blank or null schema a click only logs; otherwise the string is parsed as a
            // Uri and passed to RouteNavigator.
            if (!StringUtils.isBlankOrNull(bean.schema)) {
                val uri = Uri.parse(bean.schema).buildUpon().build()
                RouteNavigator.navigate(uri)
            }
        }
    }
}
