/*
 * Binds one ItemData to a gift row: images, count, name, score, either a label or a formatted
 * time, a dimmed look for disabled items, and a click routed through the weak callback reference.
 */
package app.gift

import giftmodel.ItemData
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.text.StringUtils
import app.chat.TimeFormatter
import gift.databinding.ItemGiftBinding
import java.lang.ref.WeakReference
import ui.onViewClick

class ItemViewHolder(
    private val mBinding: ItemGiftBinding,
    private val listener: WeakReference<((itemData: ItemData,position: Int) -> Unit)?>,
) : RecyclerView.ViewHolder(mBinding.root) {
    fun bind(data: ItemData,position: Int) {
        ImageLoader.loadUrlDrawable(mBinding.ivIcon,data.imageUrl)
        ImageLoader.loadUrlDrawable(mBinding.ivAvatar, data.avatarUrl, needCircle = true)
        // Zero or negative values show "0", so a count of -2 reads "0".
        mBinding.tvCount.text = if(data.count> 0) data.count.toString() else "0"
        mBinding.tvName.text = data.name?:""
        mBinding.tvScore.text = if(data.score> 0) data.score.toString() else "0"
        // A time is shown only when the label is blank or null and duration is positive; otherwise
        // the label, empty when null, is shown and the time icon is hidden.
        if((StringUtils.isBlankOrNull(data.label) && data.duration > 0)){
            mBinding.ivTimeIcon.visibility = View.VISIBLE
            mBinding.tvLabel.text = TimeFormatter.formatTime(data.timeMillis)
            mBinding.tvLabel.setTextColor(Color.parseColor("#66FFFFFF"))
        }else{
            mBinding.ivTimeIcon.visibility = View.GONE
            mBinding.tvLabel.text = data.label?:""
            mBinding.tvLabel.setTextColor(Color.parseColor("#99FEDB43"))
        }
        // Both branches set alpha because holders are reused, and a disabled row's 0.5 must not
        // carry over to the next item.
        if (data.isDisabled) {
            mBinding.root.alpha = 0.5f
        } else {
            mBinding.root.alpha = 1f
        }
        mBinding.root.onViewClick {
            // The callback is fetched at click time; if the reference has been cleared, the click
            // does nothing.
            listener.get()?.invoke(data, position)
        }
    }
}
