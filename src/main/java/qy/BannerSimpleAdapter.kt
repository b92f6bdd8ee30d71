package qy

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import banner.BannerItemData
import wy.BannerClickListener

/**
 * The banner pager's pages as plain images. With more than one banner the pages run on without
 * end (the pager only moves forward) and position modulo the count picks the banner.
 */
class BannerSimpleAdapter(private val sensorsValue: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var banners: List<BannerItemData> = emptyList()
    private var listener: BannerClickListener<BannerItemData>? = null

    /** [source] is where the banners are shown (1: a live room). */
    fun setData(list: List<BannerItemData>, source: Int) {
        banners = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: BannerClickListener<BannerItemData>?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = if (banners.size > 1) Int.MAX_VALUE else banners.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
            contentDescription = sensorsValue
        }
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val index = position % banners.size
        val item = banners[index]
        ImageLoader.loadUrlDrawable(holder.itemView as ImageView, item.imageUrl)
        holder.itemView.setOnClickListener { listener?.onItemClick(item, index) }
    }
}
