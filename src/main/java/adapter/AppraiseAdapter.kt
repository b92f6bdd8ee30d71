/*
 * Shows a list of drawable resource ids as a row of square images, one per entry; each image view
 * is built in code, not inflated from a layout.
 */
package adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtils

/** The rating dialog's row of stars, one image each. */
class AppraiseAdapter(private val items: List<Int>) : RecyclerView.Adapter<AppraiseAdapter.Holder>() {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * Every holder gets the same 32 dp square, whatever image it later shows.
         */
        val size = DensityUtils.dpToPx(32)
        return Holder(ImageView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(size, size) })
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Each entry is used directly as a drawable resource id.
        holder.image.setImageResource(items[position])
    }
}
