/*
 * Shows a list of login buttons in a RecyclerView and forwards taps to an optional callback.
 * setItems replaces the adapter's list and redraws every row. Each holder styles its views from
 * one LoginButtonUi. Each holder reaches the callback through a WeakReference created in
 * onCreateViewHolder.
 */
package app.login

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import login.databinding.LoginButtonBinding
import login.ui.LoginButtonUi
import java.lang.ref.WeakReference
import click.setOnClick

class LoginButtonsAdapter(
    private val mList: MutableList<LoginButtonUi> = mutableListOf(),
    private val mSensorTag: String = "",
    private val onItemClick: ((btn: LoginButtonUi, index: Int) -> Unit)? = null
) : RecyclerView.Adapter<LoginButtonsAdapter.ButtonViewHolder>() {

    /**
     * Null or an empty list leaves the adapter empty. mList is the same list object given to the
     * constructor, so a caller-supplied list is cleared and refilled here too.
     */
    fun setItems(newItems: List<LoginButtonUi>?) {
        mList.clear()
        if (!newItems.isNullOrEmpty()) {
            mList.addAll(newItems)
        }
        notifyDataSetChanged()
    }

    inner class ButtonViewHolder(private val mBinding: LoginButtonBinding, private val callbackRef: WeakReference<((btn: LoginButtonUi, index: Int) -> Unit)?>?) :
        RecyclerView.ViewHolder(mBinding.root) {
        fun bind(data: LoginButtonUi) {
            mBinding.guideButtonsItemBg.setBackgroundResource(data.buttonBg)
            mBinding.guideButtonsItemIcon.setImageResource(data.buttonIcon)
            mBinding.guideButtonsItemText.text = data.buttonText ?: ""
            mBinding.guideButtonsItemBg.contentDescription = "${data.key}/LoginButtonsAdapter/${mSensorTag}"

            mBinding.guideButtonsItemBg.setOnClick {
                // The callback gets data.hintType as its index, not the adapter position. When no
                // callback was given, the tap does nothing.
                callbackRef?.get()?.invoke(data, data.hintType)
            }
            // Disabled buttons keep their listener but are made non-clickable and drawn at half
            // opacity.
            mBinding.guideButtonsItemBg.isClickable = data.enable
            if (data.enable) {
                mBinding.guideButtonsItemBg.alpha = 1f
                mBinding.guideButtonsItemIcon.alpha = 1f
                mBinding.guideButtonsItemText.alpha = 1f
            } else {
                mBinding.guideButtonsItemBg.alpha = 0.5f
                mBinding.guideButtonsItemIcon.alpha = 0.5f
                mBinding.guideButtonsItemText.alpha = 0.5f
            }
        }
    }


    override fun getItemCount() = mList.size
    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        holder.bind(mList[position])
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val binding = LoginButtonBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ButtonViewHolder(binding, WeakReference(onItemClick))
    }
}
