/*
 * Shows recharge records in a plain RecyclerView adapter over its own mutable list, which
 * submitItems replaces wholesale before a full refresh. Each row shows a title, name, icon,
 * formatted order id, time and a status text coloured by status code. A sourceType of bean hides
 * the cover image and makes rows non-clickable.
 */
package app.member.records

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.i18n.ResourceHelper
import app.res.R
import app.ui.binding5.UserInfoBinding
import click.setOnClick
import recharge.RechargeRecordUi

/**
 * 充值的adapter
 */
class RechargeRecordAdapter(
    private val mList: MutableList<RechargeRecordUi> = mutableListOf(),
    private val sourceType: String? = null,
    private val onItemClick: ((RechargeRecordUi, Int) -> Unit)? = null,
) : RecyclerView.Adapter<RechargeRecordAdapter.RechargeRecordViewHolder>() {

    @SuppressLint("NotifyDataSetChanged")
    fun submitItems(list: List<RechargeRecordUi>?) {
        // A null or empty list just clears the rows.
        mList.clear()
        if (!list.isNullOrEmpty()) {
            mList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: RechargeRecordViewHolder, position: Int) {
        holder.bind(mList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargeRecordViewHolder {
        val itemViewBinding = UserInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (sourceType == "bean") {
            itemViewBinding.coverImage.visibility = View.GONE
        }
        return RechargeRecordViewHolder(itemViewBinding)
    }

    inner class RechargeRecordViewHolder(private val mBinding: UserInfoBinding) : RecyclerView.ViewHolder(mBinding.root) {
        /**
         * position is the one at bind time and is passed unchanged to the click callback.
         */
        fun bind(data: RechargeRecordUi, position: Int) {
            mBinding.apply {
                footerText.text = data.title.orEmpty()
                subtitleText.text = data.name.orEmpty()
                playImage.setImageResource(data.icon)
                titleText.text = ResourceHelper.getFormattedStringForContext(mBinding.root.context, R.string.order_id_format, data.orderId.orEmpty())
                descText.text = data.time.orEmpty()
                // Statuses 1, 2 and 4 have their own colours; every other code, including unknown
                // ones, shows grey.
                val colorStr = when (data.status) {
                    1 -> "#00BF7F"
                    2 -> "#DC9300"
                    4 -> "#FF1F5E"
                    else -> "#999999"
                }
                priceText.text = data.statusDesc.orEmpty()
                priceText.setTextColor(Color.parseColor(colorStr))
                root.contentDescription = "root/RechargeRecordAdapter/RechargeRecordFragment/${sourceType}"
                root.setOnClick {
                    onItemClick?.invoke(data, position)
                }

                // This runs after the click handler is attached, so in bean mode the row ends
                // non-clickable whatever that setup did to the flag.
                if (sourceType == "bean") {
                    mBinding.root.isClickable = false
                }
            }
        }
    }

}
