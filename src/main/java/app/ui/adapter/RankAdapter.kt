/*
 * Shows a ranked member list in a RecyclerView, where position 0 is the header type and each later
 * position is the item type. Both types inflate the same binding class. RankTopViewHolder and
 * RankViewHolder fill the same fields in the same way, so the header and the items differ only by
 * view type. setItems replaces the list and redraws the rows.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.ui.binding3.GoldenLoveRankItemBinding as Live1v1RoomBinding
import app.ui.binding3.GoldenLoveRankItemBinding as OneClickGiftCost
import live.goldenlove.GoldenLoveMemberBean

/**
 * setItems clears and refills this list in place, so a list passed in is changed by it.
 */
class RankAdapter(
    private val mList: MutableList<GoldenLoveMemberBean> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val typeHeader = 1
    private val typeItem = 2

    fun setItems(newItems: List<GoldenLoveMemberBean>?) {
        mList.clear()
        if (!newItems.isNullOrEmpty()) {
            mList.addAll(newItems)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mList.size

    /**
     * The header type depends on position alone, so whichever member is first becomes the header.
     * An empty list has no header.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) typeHeader else typeItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RankTopViewHolder) {
            holder.bind(mList[position], position)
        } else if (holder is RankViewHolder) {
            holder.bind(mList[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == typeHeader) {
            val binding = Live1v1RoomBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            RankTopViewHolder(binding)
        } else {
            val binding = OneClickGiftCost.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            RankViewHolder(binding)
        }
    }

    inner class RankTopViewHolder(
        val binding: Live1v1RoomBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: GoldenLoveMemberBean, position: Int) {
            // Rank is one-based: position 0 shows 1 and position 4 shows 5.
            binding.rankText.text = "${position + 1}"
            // The avatar loads as a circle and the icon loads as is. A null nickname or count
            // shows as empty text.
            ImageLoader.loadUrlDrawable(binding.avatarImage, data.avatarUrl, needCircle = true)
            binding.nameText.text = data.nickname ?: ""
            ImageLoader.loadUrlDrawable(binding.iconImage, data.image)
            binding.countText.text = data.count ?: ""
        }
    }

    inner class RankViewHolder(
        val binding: OneClickGiftCost
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: GoldenLoveMemberBean, position: Int) {
            binding.rankText.text = "${position + 1}"
            ImageLoader.loadUrlDrawable(binding.avatarImage, data.avatarUrl, needCircle = true)
            binding.nameText.text = data.nickname ?: ""
            ImageLoader.loadUrlDrawable(binding.iconImage, data.image)
            binding.countText.text = data.count ?: ""
        }
    }
}
