package qy

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import banner.BannerItemData
import com.obrovan.live.view.banner.fragment.LiveImageFragment
import com.obrovan.live.view.banner.fragment.LiveWebFragment
import wy.BannerClickListener

/**
 * The banner pager's pages as fragments: a banner with an inline web page (linkUrl) shows it in a
 * [LiveWebFragment], any other its image in a [LiveImageFragment]. The list is the pager view's own,
 * so its changes show after notifyDataSetChanged.
 */
class BannerFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val banners: List<BannerItemData>,
    private val sensorsValue: String
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private var listener: BannerClickListener<BannerItemData>? = null

    fun setOnItemClickListener(listener: BannerClickListener<BannerItemData>?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = banners.size

    override fun createFragment(position: Int): Fragment {
        val item = banners[position]
        return if (item.linkUrl.isNotEmpty()) LiveWebFragment().setData(item) else LiveImageFragment().setData(item)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        holder.itemView.contentDescription = sensorsValue
        holder.itemView.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index in banners.indices) listener?.onItemClick(banners[index], index)
        }
    }
}
