/*
 * Shows seller beans as RecyclerView rows inflated from ProfileHeaderBinding2, filled from an
 * internal list that updateItems replaces before redrawing every row. Each row's avatar and name
 * views pass their bean and a numeric click type to the optional onItemClick.
 */
package quadatix

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding5.ProfileHeaderBinding2
import app.quadatix.QuadaTixSellerBean
import app.image.ImageLoader
import viewclick.setClickListener
import textformat.TextFormatter

class BeansSellersAdapter(
    private val mList: MutableList<QuadaTixSellerBean> = mutableListOf(),
    private val onItemClick: ((QuadaTixSellerBean, clickType: Int) -> Unit)? = null
) : RecyclerView.Adapter<BeansSellersAdapter.BeansSellerViewHolder>() {

    /**
     * Clears before copying, so a null or empty argument leaves zero rows. A MutableList passed to
     * the constructor is emptied and refilled in place, so the caller's list changes too.
     */
    fun updateItems(list: List<QuadaTixSellerBean>?) {
        mList.clear()
        if (!list.isNullOrEmpty()) {
            mList.addAll(list)
        }
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: BeansSellerViewHolder, position: Int) {
        holder.bind(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeansSellerViewHolder {
        val binding = ProfileHeaderBinding2.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BeansSellerViewHolder(binding)
    }

    inner class BeansSellerViewHolder(val mBinding: ProfileHeaderBinding2) :
        RecyclerView.ViewHolder(mBinding.root) {
        /**
         * Runs again each time a recycled holder is reused. Listeners are set again on every bind,
         * so a tap reports the bean the row was last bound to.
         */
        fun bind(data: QuadaTixSellerBean) {
            with(mBinding) {
                ImageLoader.loadUrlDrawable(avatarImage, data.avatarUrl, needCircle = true)
                // Null nickname and label become empty strings, so a reused row never keeps the
                // previous seller's text.
                bioText.text = data.nickname ?: ""
                // GONE rather than INVISIBLE, so an offline seller's indicator takes no layout
                // space.
                closeImage.visibility = if (data.isOnline) View.VISIBLE else View.GONE
                cityText.text = data.labelStr ?: ""
                ageText.text = TextFormatter.format(data.desc)
                // Click type 1: avatar, 2: chat button
                avatarImage.setClickListener {
                    onItemClick?.invoke(data, 1)
                }
                nameText.setClickListener {
                    onItemClick?.invoke(data, 2)
                }
            }
        }
    }
}
