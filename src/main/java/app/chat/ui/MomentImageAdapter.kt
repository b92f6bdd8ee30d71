/*
 * Shows a grid of moment thumbnails, each loaded from the moment's media URL. A click on an image
 * moment reports its position among the image moments that have a non-blank URL, together with all
 * their URLs. A click on any other moment, or on a null entry, reports that moment's data URL
 * instead, or an empty string.
 */
package app.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import viewext.onClick as setOnClickThrottleFirstListener
import com.pelvinix.ixradex.feature.message.detail.bean.MomentBean
import app.binding4.SquareAvatarBinding
import app.image.loadUrlDrawable
import app.text.StringUtils

class MomentImageAdapter(private val moments: List<MomentBean?>?) : RecyclerView.Adapter<MomentImageAdapter.MomentViewHolder>() {

    var imageClickListener: ((Int, List<String>) -> Unit)? = null
    var linkClickListener: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MomentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val vbd = SquareAvatarBinding.inflate(inflater, parent, false)
        return MomentViewHolder(vbd)
    }

    override fun onBindViewHolder(holder: MomentViewHolder, position: Int) {
        // getOrNull lets a null list or a null entry fall through as a null moment, which is shown
        // with the status overlay and treated as a link.
        val moment = moments?.getOrNull(position)
        // The status overlay is hidden for image moments
        holder.binding.statusImage.visibility = if (moment != null && moment.image()) View.GONE else View.VISIBLE
        holder.binding.squareImage.visibility = View.VISIBLE
        holder.binding.squareImage.loadUrlDrawable(moment?.mediaUrl)
        holder.itemView.setOnClickThrottleFirstListener {
            if (moment != null && moment.image()) {
                // The list is rebuilt on each click. Example: for [imageA, link, imageB], clicking
                // imageB gives [imageA, imageB] and index 1.
                val imageUrls = moments?.filter { it != null && it.image() && !StringUtils.isBlank(it.mediaUrl) } ?: emptyList()
                val index = imageUrls.indexOf(moment)
                imageClickListener?.invoke(index, imageUrls.map { it?.mediaUrl.orEmpty() })
            } else {
                linkClickListener?.invoke(moment?.dataUrl.orEmpty())
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list yields no rows.
        return moments?.size ?: 0
    }

    class MomentViewHolder(val binding: SquareAvatarBinding) : RecyclerView.ViewHolder(binding.root)
}
