/*
 * Fills one management row from a RoomApplyItem: index, round avatar, name, optional icon, label
 * with a leading drawable, and an agree image. Three views report taps to the adapter's listener
 * with codes 1, 2 or 3. The listener is read through its WeakReference at tap time, so a cleared
 * reference silently drops the tap.
 */
package app.mic

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ManageApplyItemBinding
import app.image.loadUrlDrawableWithDefaults
import app.model.RoomApplyItem
import app.text.isBlankOrNull
import viewext.onClick
import java.lang.ref.WeakReference

class ManageApplyViewHolder(
    val mBinding: ManageApplyItemBinding,
    private val listener: WeakReference<((RoomApplyItem, Int) -> Unit)?>?
) : RecyclerView.ViewHolder(mBinding.root) {

    fun bind(data: RoomApplyItem, pos: Int) {
        // The index is one-based, so pos 0 shows "1" and pos 4 shows "5".
        mBinding.manageBellaVexIndex.text = (pos + 1).toString()
        mBinding.manageBellaVexAvatar.loadUrlDrawableWithDefaults(data.avatar, isCircle = true)

        mBinding.manageBellaVexName.text = data.name ?: ""

        // GONE rather than INVISIBLE, so a blank or null icon takes no space in the row.
        if (data.icon.isBlankOrNull()) {
            mBinding.manageBellaVexIcon.visibility = View.GONE
        } else {
            mBinding.manageBellaVexIcon.visibility = View.VISIBLE
            mBinding.manageBellaVexIcon.loadUrlDrawableWithDefaults(data.icon)
        }

        // labelIcon is a drawable resource id placed at the start of the label; 0 means no
        // drawable there.
        mBinding.manageBellaVexLabel.setCompoundDrawablesWithIntrinsicBounds(data.labelIcon, 0, 0, 0)
        mBinding.manageBellaVexLabel.text = data.label ?: ""

        // With agreeIcon 0 nothing is set, so the view keeps whatever image it already had,
        // including one from an earlier bind of this recycled holder.
        if (data.agreeIcon != 0) {
            mBinding.manageBellaVexAgree.setImageResource(data.agreeIcon)
        }

        // Action codes: 1 agree, 2 cancel, 3 avatar tapped
        mBinding.manageBellaVexAgree.onClick {
            // A null reference or a null lambda both make this chain end at null, so no call is
            // made.
            listener?.get()?.invoke(data, 1)
        }

        mBinding.manageBellaVexCancel.onClick {
            listener?.get()?.invoke(data, 2)
        }

        mBinding.manageBellaVexAvatar.onClick {
            listener?.get()?.invoke(data, 3)
        }
    }


}
