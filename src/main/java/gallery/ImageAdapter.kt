/*
 * Binds each picked uri, then an optional trailing add cell, into a recycler grid and routes cell
 * taps to the Listener by adapter index. getItemCount and onBindViewHolder read the same uris list
 * and videoMode flag, so the caller must notify the adapter after setVideoMode or after changing
 * uris.
 */
package gallery

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvinix.ixradex.R

/**
 * The grid of picked media: one cell per uri (a video shows as one cell), then an add cell while
 * fewer than maxCount are picked and no video is; a cell tells the listener of preview and delete.
 */
class ImageAdapter(
    private val context: Context,
    private val uris: List<Uri>,
    private val maxCount: Int,
    private val listener: Listener,
) : RecyclerView.Adapter<ImageAdapter.Holder>() {

    interface Listener {
        fun onAddClick()
        fun onDeleteClick(index: Int)
        fun onPreviewClick(index: Int)
    }

    private var videoMode = false

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.iv_image)!!
        val delete: View = view.findViewById<View>(R.id.iv_delete)!!
        val add: TextView = view.findViewById<TextView>(R.id.tv_add)!!
    }

    fun setVideoMode(video: Boolean) {
        videoMode = video
    }

    fun getDataCount(): Int = uris.size

    private fun showsAdd() = !videoMode && uris.size < maxCount

    /**
     * Example: maxCount 9 with 3 uris gives 4 items, the last being the add cell; with 9 uris, or
     * in video mode, the count is uris.size.
     */
    override fun getItemCount(): Int = uris.size + if (showsAdd()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_feedback_image, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Positions at or past uris.size are the add cell, which showsAdd allows only as the last
        // item.
        val isAdd = position >= uris.size
        holder.add.visibility = if (isAdd) View.VISIBLE else View.GONE
        holder.delete.visibility = if (isAdd) View.GONE else View.VISIBLE
        // In video mode no uri is set on the image, so picked cells stay blank.
        holder.image.setImageURI(if (isAdd || videoMode) null else uris[position])
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than at bind, so it follows later moves;
            // the same index test chooses add or preview.
            val index = holder.bindingAdapterPosition
            if (index >= uris.size) listener.onAddClick() else listener.onPreviewClick(index)
        }
        holder.delete.setOnClickListener { listener.onDeleteClick(holder.bindingAdapterPosition) }
    }
}
