/*
 * Shows a collapsible list of task progress banners: position 0 is the header row and, only while
 * expanded, the other entries follow as rows. The isExpanded flag drives getItemCount. expand and
 * collapse flip that flag before they send the matching range insert or remove notice, so the
 * count RecyclerView reads afterwards already agrees with the notice. replaceItems swaps the data
 * without touching the flag. Both view holders draw a progress bar, a rich-text title, an optional
 * icon and a label, and pass taps to the optional click listener with the item and its bound
 * position.
 */
package app.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import res.DrawableRes
import app.binding4.ClipMarqueeBinding
import app.binding4.ClipMarqueeRowBinding
import app.image.ImageLoader
import app.message2.MessageTaskBannerBean
import app.richtext.HtmlRenderer
import viewext.onClick
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

/**
 * replaceItems clears and refills this list in place, so a list passed in by the caller changes
 * along with it.
 */
internal class ProgressListAdapter(
    private val mList: MutableList<MessageTaskBannerBean> = mutableListOf<MessageTaskBannerBean>(),
    private val clickListener: ((data: MessageTaskBannerBean, position: Int) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter starts collapsed. getAndSet returns the previous value, which lets expand and
     * collapse return early when the state is already the one asked for.
     */
    private val isExpanded = AtomicBoolean(false)
    private val headerViewType = 1
    private val itemViewType = 2

    /**
     * A null or empty list leaves no rows. The expansion state is kept, so an expanded adapter
     * shows every new entry at once, and notifyDataSetChanged redraws everything without
     * animation.
     */
    fun replaceItems(list: List<MessageTaskBannerBean>?) {
        mList.clear()
        if (!list.isNullOrEmpty()) {
            mList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Example: with 4 entries, collapsed gives min(1, 4) = 1 (the header only) and expanded gives
     * 4. With no entries, both give 0.
     */
    override fun getItemCount(): Int {
        return if (isExpanded.get()) {
            mList.size
        } else {
            min(1, mList.size)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) headerViewType else itemViewType
    }

    /**
     * Collapsing with one entry or none sends no notice, because the count stays the same (1 or
     * 0).
     */
    fun collapse() {
        val oldValue = isExpanded.getAndSet(false)
        if (!oldValue) {
            return
        }
        if (mList.size <= 1) {
            return
        }
        // Removes positions 1 to size - 1. With 5 entries, that is 4 rows starting at position 1,
        // and the header stays.
        notifyItemRangeRemoved(1, mList.size - 1)
    }

    fun expand() {
        val oldValue = isExpanded.getAndSet(true)
        if (oldValue) {
            return
        }
        if (mList.size <= 1) {
            return
        }
        // With 5 entries, this inserts 4 rows at positions 1 to 4 below the header.
        notifyItemRangeInserted(1, mList.size - 1)
    }

    /**
     * Both holders index mList directly with the adapter position, with no offset for the header.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind(mList[position], position)
        }

        if (holder is ItemViewHolder) {
            holder.bind(mList[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == headerViewType) {
            // 跑马灯
            val binding = ClipMarqueeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.container.setBackgroundResource(DrawableRes.taskBannerHeaderBackground)
            // Each holder gets its own weak reference to the listener. A null listener or a
            // cleared reference makes taps do nothing.
            return HeaderViewHolder(binding, WeakReference(clickListener))
        }
        val binding = ClipMarqueeRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding, WeakReference(clickListener))
    }

    internal inner class HeaderViewHolder(
        val binding: ClipMarqueeBinding,
        private val clickRef: WeakReference<((data: MessageTaskBannerBean, position: Int) -> Unit)?>?,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: MessageTaskBannerBean, position: Int) {
            binding.apply {
                // The fill is a fraction of the bar's constrained width: current 3 of total 4
                // gives 0.75. A zero total gives 0 instead of dividing by zero, and a zero current
                // also gives 0.
                val percent = if (data.total != 0L && data.current != 0L) {
                    (data.current.toFloat() / data.total)
                } else {
                    0.0f
                }
                with(binding.viewProgress) {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintPercentWidth = percent
                    layoutParams = params
                }
                // A null result from parseHtml shows an empty title. Setting isSelected lets the
                // TextView marquee scroll.
                marquee.text = (HtmlRenderer.parseHtml(data.title, root.context) ?: "")
                marquee.isSelected = true
                if (!data.icon.isNullOrEmpty()) {
                    icon.visibility = View.VISIBLE
                    ImageLoader.loadUrlDrawable(icon, data.icon)
                } else {
                    icon.visibility = View.GONE
                }
                label.text = data.process_text ?: ""
                // The handler captures the position from this bind and is replaced on every
                // rebind.
                root.onClick {
                    clickRef?.get()?.let { it(data, position) }
                }
            }
        }
    }

    internal inner class ItemViewHolder(
        val binding: ClipMarqueeRowBinding,
        private val clickRef: WeakReference<((data: MessageTaskBannerBean, position: Int) -> Unit)?>?,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: MessageTaskBannerBean, position: Int) {
            binding.apply {
                // Position 1 is the first row under the header and draws the top dividers, and
                // mList.lastIndex is the last row. Rows exist only while expanded, when adapter
                // positions equal mList indexes.
                if (position == 1) {
                    dividerThird.visibility = View.VISIBLE
                    dividerFirst.visibility = View.VISIBLE
                    container.setBackgroundResource(DrawableRes.taskBannerFirstRowBackground)
                } else {
                    dividerThird.visibility = View.GONE
                    dividerFirst.visibility = View.GONE
                    // With two entries, position 1 is also the last index: the first-row branch
                    // sets the background, and the bottom divider below still shows.
                    val bgRes = if (position == mList.lastIndex) {
                        DrawableRes.taskBannerLastRowBackground
                    } else {
                        DrawableRes.taskBannerRowBackground
                    }
                    container.setBackgroundResource(bgRes)
                }

                dividerSecond.visibility = if (position == mList.lastIndex) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // This uses the same fraction as the header: 1 of 2 gives 0.5, and a zero total or
                // current gives an empty bar.
                val percent = if (data.total != 0L && data.current != 0L) {
                    (data.current.toFloat() / data.total)
                } else {
                    0.0f
                }
                with(binding.viewProgress) {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintPercentWidth = percent
                    layoutParams = params
                }
                marquee.text = (HtmlRenderer.parseHtml(data.title, root.context) ?: "")
                marquee.isSelected = true
                if (!data.icon.isNullOrEmpty()) {
                    icon.visibility = View.VISIBLE
                    ImageLoader.loadUrlDrawable(icon, data.icon)
                } else {
                    icon.visibility = View.GONE
                }
                label.text = data.process_text ?: ""
                root.onClick {
                    clickRef?.get()?.let { it(data, position) }
                }
            }
        }
    }
}
