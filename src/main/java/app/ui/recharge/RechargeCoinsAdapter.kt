/*
 * Shows coin recharge products as rows of ProductOption, each bound into a ProfileDetailBinding
 * layout. ListAdapter diffs new lists through RechargeItemDiffCallback, so callers submit
 * replacement lists instead of editing rows in place. Binding fills count, price and icon, then
 * picks one of two styles: limited-time SKUs (sku type 4) can show rank details and a bonus
 * header, while other SKUs hide both. A row click logs the item, calls the listener set through
 * setOnItemClickListener, then reports the click to analytics.
 */
package app.ui.recharge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.getGroupPathB
import app.core.AbTestKey
import app.core.AbTestUtils
import app.i18n.ResourceHelper
import app.image.ImageLoader
import app.res.DrawableIds
import app.res.StringIds
import app.ui.binding5.ProfileDetailBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import purchase.purchaseFeature
import recharge.ProductOption

/**
 * 充值金币列表适配器
 * 用于显示和处理用户可用的充值金币套餐选项
 *
 * @property rechargeType 充值类型标识符
 * @property payName 支付方式名称
 * @property halfScreen 是否为半屏显示模式
 */
class RechargeCoinsAdapter(
    private val rechargeType :Int,                    // 充值类型标识
    private val payName :String,                      // 支付方式名称
    private val halfScreen :Boolean                   // 显示模式标识（半屏/全屏）
) : ListAdapter<ProductOption,RechargeCoinsAdapter.RechargeCoinsViewHolder>(
    RechargeItemDiffCallback()                        // 使用差异回调优化列表更新性能
){
    // 调试日志标签
    private val TAG = RechargeCoinsAdapter::class.java.simpleName

    // 当前选中的列表项位置
    @Volatile
    private var currentPosition = 0

    // 充值项点击事件监听器
    private var onItemClickListener: ((ProductOption) -> Unit)? = null

    // A/B测试：是否命中购买金币流程实验（懒加载）
    private val isBuyCoinsProcess by lazy {
        // Evaluated on first access only, then cached for the adapter's lifetime, so every row
        // this adapter binds sees the same experiment result.
        AbTestUtils.isInGroup(sId = AbTestKey.BUY_COINS_PROCESS, group = getGroupPathB())
    }

    /**
     * 检查是否命中购买金币流程实验
     *
     * @return 是否命中
     */
    fun isBuyCoinsProcessEnabled(): Boolean = isBuyCoinsProcess

    /**
     * Rows are recycled, so each visibility touched here is set on both sides of its check;
     * dropping an else branch would leave the previous product's labels visible on the reused row.
     */
    override fun onBindViewHolder(holder: RechargeCoinsViewHolder, position: Int) {
        // 保存当前位置
        val current = position
        // The tag holds the position at bind time and is not refreshed if the item later moves
        // without a rebind.
        holder.binding.root.tag = current
        // 获取当前绑定的商品数据
        val productItemUiState = getItem(position)

        // 设置商品金币数量
        holder.binding.subtitleText.text = productItemUiState.product.sku.count.toString()
        // 设置商品标题（优先使用副标题）
        holder.binding.actionText.text = productItemUiState.product.currencyPrice ?: productItemUiState.product.price
        // 加载商品图标
        ImageLoader.loadUrlDrawable(holder.binding.logoImage, productItemUiState.product.icon)
        
        // 处理折扣显示
        if (productItemUiState.product.bonusCount > 0){
            // Bonus text comes from a format resource filled with the count, e.g. bonusCount 20
            // fills the format with "20".
            holder.binding.titleText.text = ResourceHelper.getFormattedStringForContext(
                holder.itemView.context,
                StringIds.rechargeDiscountFormat,
                productItemUiState.product.bonusCount.toString()
            )
            // The discount title and the bonus header are shown one at a time; for type 4 SKUs the
            // branch below can reverse this choice.
            holder.binding.titleText.visibility = View.VISIBLE
            // 隐藏头部布局，确保折扣信息可见
            holder.binding.headerLayout.visibility = View.GONE
        } else {
            holder.binding.titleText.visibility = View.GONE
        }

        // 处理限时标识显示
        if (productItemUiState.product.isHot) {
            holder.binding.iconImage.visibility = View.VISIBLE
        } else {
            holder.binding.iconImage.visibility = View.GONE
        }

        // 限时充值sku特殊处理（type=4）
        if (productItemUiState.product.sku.type == 4) {
            // 根据有效性设置并显示或隐藏内容布局
            if (productItemUiState.isValid()) {
                // Tier, position, slot and rank are written only when isValid() holds; otherwise
                // the whole content block is hidden instead of showing partial values.
                holder.binding.labelOne.text = productItemUiState.tier.toString()
                holder.binding.labelTwo.text = productItemUiState.position.toString()
                holder.binding.labelThree.text = productItemUiState.slot.toString()
                holder.binding.labelFour.text = productItemUiState.rank.toString()
                holder.binding.contentLayout.visibility = View.VISIBLE
            } else {
                holder.binding.contentLayout.visibility = View.GONE
            }

            // 处理额外礼物显示
            if (productItemUiState.product.bonusCount > 0){
                // For a type 4 SKU this overrides the discount branch above: e.g. bonusCount 5
                // first fills titleText, then shows "5" in the header and hides titleText, so the
                // header wins.
                holder.binding.labelFive.text = productItemUiState.product.bonusCount.toString()
                holder.binding.headerLayout.visibility = View.VISIBLE
                holder.binding.titleText.visibility = View.GONE // 互斥显示
            } else {
                holder.binding.headerLayout.visibility = View.GONE
            }

            // 设置分割线样式
            holder.binding.divider.setBackgroundResource(DrawableIds.limitedSkuItemBackground)
            // 设置无障碍描述
            holder.binding.root.contentDescription = if (halfScreen) "半屏-限时充值sku-点击${productItemUiState.product.sku.count}金币" else "全屏-限时充值sku-点击${productItemUiState.product.sku.count}金币"
        } else{
            // 普通商品样式设置
            holder.binding.divider.setBackgroundResource(DrawableIds.skuItemBackground)
            // 隐藏限时充值相关布局
            holder.binding.headerLayout.visibility = View.GONE
            // Plain SKUs hide both limited-time blocks whatever their bonus; their accessibility
            // text drops the payment name when the experiment is on, e.g. count 100 gives "100金币"
            // rather than "100金币/" followed by payName.
            holder.binding.contentLayout.visibility = View.GONE
            // 根据A/B测试决定描述文本
            holder.binding.root.contentDescription =
                if (isBuyCoinsProcessEnabled()) "${productItemUiState.product.sku.count}金币" else "${productItemUiState.product.sku.count}金币/${payName}"
        }

        // 设置点击事件并上报埋点
        holder.binding.root.setOnClickListener { v ->
            // 记录点击日志
            purchaseFeature.i(
                TAG,
                "Recharge coins setClickItemListener :: setOnClickItem = ${this@RechargeCoinsAdapter.onItemClickListener}, ProductItemUiState = $productItemUiState"
            )
            // 触发点击事件回调
            this@RechargeCoinsAdapter.onItemClickListener?.invoke(productItemUiState)
            // Tracking runs after the callback; the callback receives the item captured at bind
            // time, while the listener field is read at click time, so a listener set after
            // binding still applies.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 创建视图持有者
     *
     * @param parent 父ViewGroup
     * @param viewType 视图类型
     * @return 创建的ViewHolder实例
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RechargeCoinsViewHolder {
        // 使用ViewBinding创建视图
        val binding = ProfileDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        return RechargeCoinsViewHolder(binding)
    }

    /**
     * 获取当前选中的商品项
     *
     * @return 当前商品项，如果位置无效则返回null
     */
    fun getCurrentItem(): ProductOption? {
        // getItem throws when currentPosition is out of range, e.g. position 0 on an empty list;
        // that exception becomes a null result.
        return try {
            getItem(currentPosition)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 设置商品项点击监听器
     *
     * @param listener 点击事件回调
     */
    fun setOnItemClickListener(listener: ((ProductOption) -> Unit)?) {
        // Passing null removes the listener; bound rows pick up the change on their next click
        // because they read this field then.
        this.onItemClickListener = listener
    }

    /**
     * 视图持有者类
     *
     * @property binding 视图绑定对象，包含所有UI组件引用
     */
    class RechargeCoinsViewHolder(val binding: ProfileDetailBinding) :
        RecyclerView.ViewHolder(binding.root)
}
