/*
 * Shows activity banners as full-size, center-cropped images with 6dp rounded corners, and opens
 * the banner's h5_url at the /webview route when a banner is tapped. setItems replaces the backing
 * list and refreshes the whole adapter. onCreateViewHolder builds each ImageView in code, with no
 * layout file, and BannerViewHolder.bind loads the image and sets the tap handler.
 */
package app.live.banner

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.text.StringUtils
import com.ixradex.feature.live.roomlist.bean.ActivityBannersItem
import util.DensityUtils
import click.setOnClick
import router.Router

/**
 * 节目界面直播间横幅广告 adpter
 *
 */
class BannerAdapter(
    private val items: MutableList<ActivityBannersItem> = mutableListOf()
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    /**
     * Clears and refills the list in place rather than swapping it, so a list passed to the
     * constructor is changed as well. Null or empty input leaves the adapter with no rows.
     */
    fun setItems(list: List<ActivityBannersItem>?) {
        items.clear()
        if (!list.isNullOrEmpty()) items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    inner class BannerViewHolder(private val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        fun bind(data: ActivityBannersItem) {
            // 加载图片
            ImageLoader.loadUrlDrawable(
                imageView,
                data.image_url,
                cornerRadius = DensityUtils.dp(6)
            )
            // Each bind sets a fresh handler that captures this item, so a recycled view never
            // opens the previous item's page. A blank or null h5_url makes the tap do nothing.
            imageView.setOnClick {
                if (!StringUtils.isBlankOrNull(data.h5_url)) {
                    Router.enterText(
                        "/webview",
                        "page_url" to data.h5_url,
                        "webpage_title_type" to -1
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        // 代码创建一个 ImageView
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
            contentDescription = "program_banner_item_click/LiveRecommendBannersAdapter/LiveRecommendPersonAdapter/LiveRoomPersonListFragment"
        }
        return BannerViewHolder(imageView)
    }
}
