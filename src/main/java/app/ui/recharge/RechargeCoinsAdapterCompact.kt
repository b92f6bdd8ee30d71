/*
 * Binds coin recharge products into ProfileDetailBinding rows, with list updates diffed by
 * RechargeItemDiffCallback. Each bind sets count, price and icon, then styles the row either as a
 * limited-time SKU (sku type 4), which can show rank details and a bonus header, or as a plain SKU
 * with both hidden. Accessibility text depends on halfScreen for limited SKUs and on the buy-coins
 * experiment for plain ones. Clicks are logged, forwarded to the listener from
 * setOnItemClickListener, then tracked for analytics.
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
 * 充值金币适配器 - 紧凑模式
 *
 * 功能说明：
 * 1. 展示充值项目信息
 * 2. 支持普通充值和限时充值两种样式
 * 3. 支持折扣标签、限时标签等特殊标识
 * 4. 根据屏幕模式（全屏/半屏）设置无障碍描述
 *
 * @param rechargeType 充值类型
 * @param payName 支付方式名称
 * @param halfScreen 是否为半屏模式
 */
class RechargeCoinsAdapterCompact(
    private val rechargeType :Int,       // 充值类型
    private val payName :String,         // 支付方式名称
    private val halfScreen :Boolean      // 是否半屏模式
) : ListAdapter<ProductOption,RechargeCoinsAdapterCompact.RechargeCoinsCompactViewHolder>(RechargeItemDiffCallback()){
    /**
     * Used as the log tag in the click handler.
     */
    private val TAG = RechargeCoinsAdapterCompact::class.java.simpleName

    // 当前选中项位置
    @Volatile
    private var currentPosition = 0

    // 充值项点击事件监听器
    private var onItemClickListener: ((ProductOption) -> Unit)? = null

    // A/B测试配置 - 购买金币流程
    private val isBuyCoinsProcess by lazy {
        // Computed once on first use and cached, so the experiment check is not repeated for every
        // bound row.
        AbTestUtils.isInGroup(sId = AbTestKey.BUY_COINS_PROCESS, group = getGroupPathB())
    }

    /**
     * 检查是否启用购买金币流程
     * @return 是否启用
     */
    private fun isBuyCoinsProcessEnabled(): Boolean = isBuyCoinsProcess

    /**
     * 绑定数据到ViewHolder
     * @param holder ViewHolder实例
     * @param position 条目位置
     */
    override fun onBindViewHolder(holder: RechargeCoinsCompactViewHolder, position: Int) {
        // Recycled holders keep the last row's state, which is why each visibility below is set in
        // both branches of its check.
        val current = position
        holder.binding.root.tag = current
        val productItemUiState = getItem(position)

        // 设置基础商品信息
        holder.binding.subtitleText.text = productItemUiState.product.sku.count.toString()
        // currencyPrice wins when non-null; price is the fallback.
        holder.binding.actionText.text = productItemUiState.product.currencyPrice ?: productItemUiState.product.price
        ImageLoader.loadUrlDrawable(holder.binding.logoImage, productItemUiState.product.icon)

        // 设置折扣标签
        if (productItemUiState.product.bonusCount > 0){
            holder.binding.titleText.visibility = View.VISIBLE
            // The bonus count is passed as a string argument to the discount format resource.
            holder.binding.titleText.text = ResourceHelper.getFormattedStringForContext(
                holder.itemView.context,
                StringIds.rechargeDiscountFormat,
                productItemUiState.product.bonusCount.toString()
            )
            // Hidden here so a recycled row cannot show both labels; type 4 SKUs may show it again
            // below.
            holder.binding.headerLayout.visibility = View.GONE  // 与奖励信息互斥显示
        } else {
            holder.binding.titleText.visibility = View.GONE
        }

        // 设置限时标签
        if (productItemUiState.product.isHot) {
            holder.binding.iconImage.visibility = View.VISIBLE
        } else {
            holder.binding.iconImage.visibility = View.GONE
        }

        // 处理限时充值商品特殊样式（type=4）
        if (productItemUiState.product.sku.type == 4) {
            // 根据有效性设置并显示/隐藏等级信息
            if (productItemUiState.isValid()) {
                // Rank details are written only for valid items; an invalid item hides the block
                // entirely.
                holder.binding.labelOne.text = productItemUiState.tier.toString()
                holder.binding.labelTwo.text = productItemUiState.position.toString()
                holder.binding.labelThree.text = productItemUiState.slot.toString()
                holder.binding.labelFour.text = productItemUiState.rank.toString()
                holder.binding.contentLayout.visibility = View.VISIBLE
            } else {
                holder.binding.contentLayout.visibility = View.GONE
            }

            // 设置奖励信息
            if (productItemUiState.product.bonusCount > 0){
                // Runs after the discount branch, so for a type 4 SKU with bonusCount 3 the header
                // shows "3" and the discount title set earlier is hidden again.
                holder.binding.labelFive.text = productItemUiState.product.bonusCount.toString()
                holder.binding.headerLayout.visibility = View.VISIBLE
                holder.binding.titleText.visibility = View.GONE  // 与折扣标签互斥显示
            } else {
                holder.binding.headerLayout.visibility = View.GONE
            }

            // 限时充值商品样式设置
            holder.binding.divider.setBackgroundResource(DrawableIds.limitedSkuItemBackground)
            // Limited SKUs describe the screen mode, e.g. halfScreen true and count 50 gives
            // "半屏-限时充值sku-点击50金币".
            holder.binding.root.contentDescription = if (halfScreen) "半屏-限时充值sku-点击${productItemUiState.product.sku.count}金币" else "全屏-限时充值sku-点击${productItemUiState.product.sku.count}金币"
        } else{
            // 普通商品样式设置
            holder.binding.divider.setBackgroundResource(DrawableIds.skuItemBackground)
            // Plain SKUs never show the limited-time header or details, even with a bonus.
            holder.binding.headerLayout.visibility = View.GONE
            holder.binding.contentLayout.visibility = View.GONE
            // With the experiment on, count 100 reads "100金币"; off, payName is appended after a
            // slash.
            holder.binding.root.contentDescription =
                if (isBuyCoinsProcessEnabled()) "${productItemUiState.product.sku.count}金币" else "${productItemUiState.product.sku.count}金币/${payName}"
        }

        // 点击事件处理
        holder.binding.root.setOnClickListener { v ->
            purchaseFeature.i(
                TAG,
                "Recharge coins setClickItemListener :: setOnClickItem = ${this@RechargeCoinsAdapterCompact.onItemClickListener}, ProductItemUiState = $productItemUiState"
            )
            // The item is the one captured at bind time, and the listener is read now, so a
            // listener set after binding still receives the click.
            this@RechargeCoinsAdapterCompact.onItemClickListener?.invoke(productItemUiState)
            // Analytics tracking runs after the callback returns.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 创建ViewHolder实例
     * @param parent 父容器
     * @param viewType 视图类型
     * @return 创建的ViewHolder实例
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RechargeCoinsCompactViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val binding = ProfileDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RechargeCoinsCompactViewHolder(binding)
    }

    /**
     * 获取当前选中项数据
     * @return 当前选中项数据，获取失败返回null
     */
    fun getCurrentItem(): ProductOption? {
        // An out-of-range currentPosition, e.g. 0 on an empty list, makes getItem throw; the catch
        // turns that into null.
        return try {
            getItem(currentPosition)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 设置充值项点击事件监听器
     * @param listener 点击事件监听器
     */
    fun setOnItemClickListener(listener: ((ProductOption) -> Unit)?) {
        // null clears the listener; rows already bound see the change on their next click.
        this.onItemClickListener = listener
    }

    /**
     * 紧凑模式ViewHolder
     * @param binding 视图绑定对象
     */
    class RechargeCoinsCompactViewHolder(val binding: ProfileDetailBinding) :
        RecyclerView.ViewHolder(binding.root)
}
