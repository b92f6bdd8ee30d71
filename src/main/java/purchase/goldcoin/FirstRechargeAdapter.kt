/*
 * Shows first-recharge purchases in a RecyclerView, each row with an image loaded from the item's
 * url and a localized count label. The backing list comes from the constructor and is changed in
 * place. setItems empties it, refills it and triggers a full rebind. RecyclerView then asks
 * getItemCount for the size and calls onBindViewHolder for each position, which reads from that
 * same list.
 */
package purchase.goldcoin

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.i18n.ResourceHelper
import app.image.ImageLoader
import app.res.StringIds
import app.ui.binding5.FrameContainerBinding
import com.pelvinix.ixradex.products.repo.bean.FirstRechargePurchase

/**
 * 首充优惠商品列表适配器
 *
 * 用于展示首充优惠商品列表，显示商品图片和数量
 *
 * @property mList 首充商品列表
 */
class FirstRechargeAdapter(
    private val mList: MutableList<FirstRechargePurchase> = mutableListOf()
) : RecyclerView.Adapter<FirstRechargeAdapter.RechargeViewHolder>() {

    inner class RechargeViewHolder(val binding: FrameContainerBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * 绑定首充商品数据到视图
         *
         * @param data 首充商品数据
         */
        fun bind(data: FirstRechargePurchase) {
            ImageLoader.loadUrl(binding.icon, data.url)
            // The count is inserted into a localized format string, resolved through the row's own
            // context.
            binding.title.text = ResourceHelper.getFormattedStringForContext(
                binding.root.context,
                StringIds.firstRechargeCount,
                data.count
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<FirstRechargePurchase>?) {
        // Clearing mutates the constructor-supplied list itself, so a caller still holding that
        // list sees it emptied too.
        mList.clear()
        // Null or empty input leaves the list empty, and the notify below still runs, so old rows
        // disappear.
        if (!data.isNullOrEmpty()) {
            mList.addAll(data)
        }
        // The whole contents are replaced with no per-item diff, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargeViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself.
        val binding = FrameContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RechargeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RechargeViewHolder, position: Int) {
        holder.bind(mList[position])
    }

    override fun getItemCount(): Int = mList.size
}
