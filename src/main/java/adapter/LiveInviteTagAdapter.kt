/*
 * Lays out an invite's tags as small horizontal chips built in code: an optional 12 dp icon, then
 * the name. Each chip's background comes from the tag's colour string when it parses.
 */
package adapter

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.ixradex.feature.live.api.bean.LiveInviteTag
import util.ColorParser
import util.DensityUtils

/** The invite's member tags in a row: each an icon or image, and its text in the tag's colour. */
class LiveInviteTagAdapter(tags: List<LiveInviteTag>?) : RecyclerView.Adapter<LiveInviteTagAdapter.TagHolder>() {
    /**
     * A null list is kept as empty, so the adapter shows zero chips.
     */
    private val tags: List<LiveInviteTag> = tags.orEmpty()

    class TagHolder(val layout: LinearLayout, val icon: ImageView, val text: TextView) : RecyclerView.ViewHolder(layout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        val context = parent.context
        val icon = ImageView(context)
        val text = TextView(context).apply { textSize = 11f; setTextColor(Color.WHITE) }
        val layout = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // Padding is 6 dp left and right and 2 dp top and bottom; chips are also 4 dp apart
            // through marginEnd.
            setPadding(DensityUtils.dpToPx(6), DensityUtils.dpToPx(2), DensityUtils.dpToPx(6), DensityUtils.dpToPx(2))
            addView(icon, LinearLayout.LayoutParams(DensityUtils.dpToPx(12), DensityUtils.dpToPx(12)))
            addView(text)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginEnd = DensityUtils.dpToPx(4)
            }
        }
        return TagHolder(layout, icon, text)
    }

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        val tag = tags[position]
        // The icon shows when there is either a resource id or a non-blank URL. With iconId 0 and
        // a blank imgUrl it is GONE.
        holder.icon.visibility = if (tag.iconId != 0 || !tag.imgUrl.isNullOrBlank()) android.view.View.VISIBLE else android.view.View.GONE
        // A non-zero resource id wins over the URL; otherwise the URL goes to the loader.
        if (tag.iconId != 0) holder.icon.setImageResource(tag.iconId) else ImageLoader.loadUrlDrawableWithDefaults(holder.icon, tag.imgUrl)
        // A null name clears the text instead of keeping a reused chip's old name.
        holder.text.text = tag.name ?: ""
        // The tag's colour is parsed only after ColorParser accepts it; any other value gets the
        // fixed fallback colour.
        holder.layout.setBackgroundColor(if (ColorParser.isValidColor(tag.color)) Color.parseColor(tag.color) else Color.parseColor("#33FFFFFF"))
    }

    override fun getItemCount(): Int = tags.size
}
