/*
 * Shows raffle point entries in a RecyclerView and reports taps through the optional onItemClick
 * callback. setItems replaces the list and redraws the rows. onBindViewHolder flags the last
 * position so bind can lay out that row differently. bind takes one GameRafflePointUi and uses it
 * to set the row's top constraint, background, image, money text and click handler.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import res.DrawableRes
import app.text.StringUtils
import app.ui.binding3.RafflePointItemBinding as StateImageBinding
import viewext.onClick
import game.raffle.model.GameRafflePointUi

/**
 * onItemClick may be null, and then taps do nothing. setItems clears and refills the list passed
 * in, in place.
 */
class RafflePointAdapter(
    private val mList: MutableList<GameRafflePointUi> = mutableListOf(),
    private val onItemClick: ((String?) -> Unit)? = null
) : RecyclerView.Adapter<RafflePointAdapter.RafflePointViewHolder>() {

    private val tag = RafflePointAdapter::class.java.simpleName

    /**
     * Null or empty input leaves an empty list, and all rows are then redrawn.
     */
    fun setItems(newItems: List<GameRafflePointUi>?) {
        mList.clear()
        if (!newItems.isNullOrEmpty()) {
            mList.addAll(newItems)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: RafflePointViewHolder, position: Int) {
        // Only the final index gets true; with 3 items that is position 2.
        holder.bind(mList[position], position == mList.lastIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RafflePointViewHolder {
        val binding = StateImageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return RafflePointViewHolder(binding)
    }

    inner class RafflePointViewHolder(
        private val binding: StateImageBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: GameRafflePointUi, isMyPos: Boolean) {
            val container = binding.rafflePointItemRoot
            // The cast expects the row root's params to be ConstraintLayout.LayoutParams; any
            // other type throws ClassCastException.
            val params = container.layoutParams as ConstraintLayout.LayoutParams
            // The last row drops its top-to-parent constraint and the other rows keep it. Both
            // cases are set so a recycled row does not carry the wrong one.
            params.topToTop = if (isMyPos) ConstraintLayout.LayoutParams.UNSET else ConstraintLayout.LayoutParams.PARENT_ID
            // Assigning the params back makes the view apply the changed constraint.
            container.layoutParams = params

            // A bg of 0 means no background was given, so the default drawable is used instead.
            val bg = if (data.bg == 0) DrawableRes.rafflePointDefaultBg else data.bg
            binding.rafflePointItemRoot.setBackgroundResource(bg)

            // With no member, imageView shows iconUrl, or the default icon if that is blank too.
            // Otherwise stateImage loads the member's avatar as a circle.
            if (StringUtils.isBlankOrNull(data.memberId)) {
                binding.stateImage.visibility = View.GONE
                binding.imageView.visibility = View.VISIBLE
                if (StringUtils.isBlankOrNull(data.iconUrl)) {
                    binding.imageView.setImageResource(DrawableRes.rafflePointDefaultIcon)
                } else {
                    ImageLoader.loadUrlDrawable(
                        imageView = binding.imageView,
                        url = data.iconUrl,
                        needCircle = true
                    )
                }
            } else {
                binding.imageView.visibility = View.GONE
                binding.stateImage.visibility = View.VISIBLE
                ImageLoader.loadUrlDrawable(
                    imageView = binding.stateImage,
                    url = data.avatarUrl,
                    needCircle = true
                )
            }

            // A null moneyStr shows as empty text.
            binding.textView.text = data.moneyStr ?: ""
            // The listener is set again on every bind so it captures this row's data. A tap passes
            // that row's member id.
            binding.rafflePointItemRoot.onClick {
                onItemClick?.invoke(data.memberId)
            }
        }

    }
}
