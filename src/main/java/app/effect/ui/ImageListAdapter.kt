/*
 * Shows a horizontal list of image URLs as small fixed-size image views. The list passed in is the
 * live backing list, which setImages clears and refills in place.
 */
package app.effect.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import res.DrawableRes
import util.DensityUtils

internal class ImageListAdapter(
    private val mList: MutableList<String> = mutableListOf()
) : RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>() {

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val url = mList[position]
        ImageLoader.loadUrlDrawable(holder.view, url, 0, true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // Each image is 31dp square with 1dp padding, so the placeholder background shows as a
        // thin frame and fills the space while the image loads.
        val imageView = ImageView(parent.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                DensityUtils.dpToPx(31), DensityUtils.dpToPx(31)
            )
            setPadding(
                DensityUtils.dpToPx(1),
                DensityUtils.dpToPx(1),
                DensityUtils.dpToPx(1),
                DensityUtils.dpToPx(1)
            )
            setBackgroundResource(DrawableRes.bgPlaceholder)
        }
        return ImageViewHolder(imageView)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * A null or empty list leaves the strip empty. Any change triggers a full notifyDataSetChanged
     * rather than a diff.
     */
    fun setImages(list: List<String>?) {
        mList.clear()
        if (!list.isNullOrEmpty()) {
            mList.addAll(list)
        }
        notifyDataSetChanged()
    }

    inner class ImageViewHolder(val view: ImageView) : RecyclerView.ViewHolder(view)
}
