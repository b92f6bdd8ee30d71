/*
 * Shows a list of TalreTorGameCountUi rows in a RecyclerView, one TextInfoBinding per row.
 * replaceItems swaps out the whole shared mList and redraws every row. bind then fills two colour
 * badges, an extra text, an icon and a title for each row.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.TextInfoBinding
import app.talretor.TalreTorGameCountUi
import app.image.ImageLoader

class RecommendAdapter(val mList: MutableList<TalreTorGameCountUi> = mutableListOf()) :
    RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder>() {
    /**
     * A null or empty argument leaves the list empty, so the adapter shows no rows.
     */
    fun replaceItems(items: List<TalreTorGameCountUi>?) {
        mList.clear()
        if (!items.isNullOrEmpty()) {
            mList.addAll(items)
        }
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        holder.bind(mList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        val binding = TextInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecommendViewHolder(binding)
    }

    inner class RecommendViewHolder(val mBinding: TextInfoBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        fun bind(data: TalreTorGameCountUi, pos: Int) {
            // A colour of -1 hides the badge. INVISIBLE keeps its space, so the row layout does
            // not shift. Both branches set visibility because a recycled holder may still carry
            // the previous row's state.
            if (data.stateColorA == -1) {
                mBinding.stateTextA.visibility = View.INVISIBLE
            } else {
                mBinding.stateTextA.setNormalBackgroundColor(data.stateColorA)
                mBinding.stateTextA.visibility = View.VISIBLE
            }
            if (data.stateColorB == -1) {
                mBinding.stateTextB.visibility = View.INVISIBLE
            } else {
                mBinding.stateTextB.setNormalBackgroundColor(data.stateColorB)
                mBinding.stateTextB.visibility = View.VISIBLE
            }
            // A null text becomes empty so that a recycled row does not keep its old text.
            mBinding.extraText.text = data.extraText ?: ""
            mBinding.extraText.isSelected = data.isSelected
            ImageLoader.loadUrlDrawable(mBinding.icon, data.icon)
            mBinding.title.text = data.title ?: ""
        }
    }
}
