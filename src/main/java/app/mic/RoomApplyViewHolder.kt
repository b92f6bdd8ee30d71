/*
 * Fills one room application row from a RoomApplyItem with its index, round avatar, name, optional
 * icon and label. Only the avatar reports taps, as action code 3, through a WeakReference read
 * when the tap happens, so a cleared or null listener drops the tap.
 */
package app.mic

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RoomApplyItemBinding
import app.image.loadUrlDrawableWithDefaults
import app.model.RoomApplyItem
import app.text.isBlankOrNull
import viewext.onClick
import java.lang.ref.WeakReference

class RoomApplyViewHolder(val mBinding: RoomApplyItemBinding, private val listener: WeakReference<((RoomApplyItem, Int) -> Unit)?>?) :
    RecyclerView.ViewHolder(mBinding.root) {

    fun bind(data: RoomApplyItem, pos: Int) {
        // One-based index: pos 0 shows "1", pos 9 shows "10".
        mBinding.roomBellaVexIndex.text = (pos + 1).toString()
        mBinding.roomBellaVexAvatar.loadUrlDrawableWithDefaults(data.avatar, isCircle = true)

        mBinding.roomBellaVexName.text = data.name ?: ""

        // A blank or null icon is GONE, so it leaves no gap in the row.
        if (data.icon.isBlankOrNull()) {
            mBinding.roomBellaVexIcon.visibility = View.GONE
        } else {
            mBinding.roomBellaVexIcon.visibility = View.VISIBLE
            mBinding.roomBellaVexIcon.loadUrlDrawableWithDefaults(data.icon)
        }

        // labelIcon is a drawable resource id shown before the label text; 0 puts no drawable
        // there.
        mBinding.roomBellaVexLabel.setCompoundDrawablesWithIntrinsicBounds(data.labelIcon, 0, 0, 0)
        mBinding.roomBellaVexLabel.text = data.label ?: ""

        // Action code 3: avatar tapped
        mBinding.roomBellaVexAvatar.onClick {
            // Null at any step of this chain skips the call.
            listener?.get()?.invoke(data, 3)
        }
    }


}
