/*
 * Lists payment channels as image rows with single-choice selection. setMethods copies the given
 * channels into the adapter's own list, but the channel objects are shared with the caller.
 * Selection state therefore lives in each PayChannel's isSelected flag, which onBindViewHolder
 * reads to pick the row background. Tapping an unselected row clears every flag, sets the tapped
 * one, redraws all rows and then passes the position to callback. Tapping the row that is already
 * selected does nothing.
 */
package purchase.goldcoin

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.res.DrawableIds
import app.text.StringUtils
import app.ui.binding5.ImageOverlayBinding
import effect.logger
import recharge.PayChannel
import click.setOnViewClick

/**
 * 支付方式列表适配器
 *
 * 用于展示支付渠道列表，支持选择功能
 *
 * @property callback 支付方式点击回调函数，参数为选中的位置
 */
class PayMethodAdapter(private val callback: (Int) -> Unit) :
    RecyclerView.Adapter<PayMethodAdapter.PayMethodViewHolder>() {

    companion object {
        private const val SPACING = 8
    }

    private val methods: MutableList<PayChannel> = mutableListOf()

    override fun getItemCount(): Int = methods.size

    class PayMethodViewHolder(val binding: ImageOverlayBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun setMethods(methods: List<PayChannel>) {
        /**
         * Incoming isSelected flags are kept as they are, so a channel already marked selected
         * shows as selected.
         */
        this.methods.clear()
        this.methods.addAll(methods)
        notifyDataSetChanged()
    }

    /**
     * 更新选中状态
     *
     * @param position 选中项的位置
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateSelection(position: Int) {
        logger.v("ProductPayMethodAdapter", "payMethod setClickItem :: $position")
        // Clearing every flag before setting one keeps at most one channel selected. For example,
        // with A selected among A, B and C, tapping position 2 leaves only C selected.
        methods.forEach { it.isSelected = false }
        methods[position].isSelected = true
        // Both the previously selected row and the newly selected row change background, so every
        // row is rebound.
        notifyDataSetChanged()
    }

    /**
     * 绑定数据到视图
     *
     * 加载图标图片并设置选中状态
     *
     * @param holder ViewHolder实例
     * @param position 数据位置
     */
    override fun onBindViewHolder(holder: PayMethodViewHolder, position: Int) {
        val method = methods[position]
        val binding = holder.binding

        // 加载图标图片
        ImageLoader.loadUrl(binding.leftImage, method.icon)

        // Update background based on selection state
        binding.dividerView.setBackgroundResource(
            if (method.isSelected) {
                DrawableIds.payMethodSelectedBg
            } else {
                DrawableIds.payMethodNormalBg
            }
        )

        // Handle right image (extra icon)
        if (StringUtils.isBlankOrNull(method.extra)) {
            // Visibility is set in both branches because a recycled row keeps whatever visibility
            // it had for its previous channel.
            binding.rightImage.visibility = View.GONE
        } else {
            binding.rightImage.visibility = View.VISIBLE
            ImageLoader.loadUrl(binding.rightImage, method.extra)
        }

        // Content description for the item root
        binding.root.contentDescription = "pay_method_item_root" + "/" + method.name
        // The listener captures this bind's position and method. Because it is replaced on every
        // bind, it always refers to the row's current channel.
        binding.root.setOnViewClick {
            // This guard stops a repeated callback when the already-selected row is tapped again.
            if (!method.isSelected) {
                updateSelection(position)
                // The callback runs after the flags are updated, so code inside it that reads
                // isSelected sees the new choice.
                callback(position)
            }
        }
    }

    /**
     * 创建ViewHolder实例
     *
     * @param parent 父容器
     * @param viewType 视图类型
     * @return 新创建的ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayMethodViewHolder {
        val binding = ImageOverlayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PayMethodViewHolder(binding)
    }
}
