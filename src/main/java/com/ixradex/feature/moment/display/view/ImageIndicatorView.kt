/*
 * Shows a list of images in a horizontal RecyclerView that snaps one page at a time, with a
 * "page/total" label on top. setImages swaps the list, jumps to the requested page and sets the
 * label at once; after that, the scroll listener updates the label each time a swipe settles. The
 * adapter reads the images field directly, so the list must only change together with
 * notifyDataSetChanged, as setImages does.
 */
package com.ixradex.feature.moment.display.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.ixradex.feature.moment.common.bean.MomentImage

/**
 * The preview's image pager: a moment's images one a page, swiped sideways, with the page's
 * number over them ("2/5").
 */
class ImageIndicatorView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var images: List<MomentImage> = emptyList()
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val indicator = TextView(context).apply { setTextColor(0xFFFFFFFF.toInt()) }
    private val pager = RecyclerView(context).also {
        it.layoutManager = layoutManager
        // Makes a fling come to rest on a single page rather than between two.
        PagerSnapHelper().attachToRecyclerView(it)
        it.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                    // Each page is as wide as the pager; before layout the pager's width is 0, and
                    // the floor keeps the page at least one pixel wide.
                    layoutParams = RecyclerView.LayoutParams(parent.width.coerceAtLeast(1), RecyclerView.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }) {}

            override fun getItemCount() = images.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                ImageLoader.loadUrlDrawable(holder.itemView as ImageView, images[position].url)
            }
        }
        it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Runs only when a swipe settles; findFirstCompletelyVisibleItemPosition gives -1
                // when no page is fully on screen, and showIndicator ignores that.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) showIndicator(layoutManager.findFirstCompletelyVisibleItemPosition())
            }
        })
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP or android.view.Gravity.CENTER_HORIZONTAL))
    }

    fun setImages(images: List<MomentImage>, position: Int) {
        this.images = images
        pager.adapter?.notifyDataSetChanged()
        // Clamps the start page into the list: with 5 images a position of 7 becomes 4 and shows
        // "5/5", and -2 becomes 0; an empty list also gives 0.
        val page = position.coerceIn(0, (images.size - 1).coerceAtLeast(0))
        pager.scrollToPosition(page)
        showIndicator(page)
    }

    private fun showIndicator(page: Int) {
        if (page < 0) return
        // One image or none hides the label, so an empty list's "1/0" text is never seen.
        indicator.visibility = if (images.size > 1) VISIBLE else GONE
        indicator.text = "${page + 1}/${images.size}"
    }
}
