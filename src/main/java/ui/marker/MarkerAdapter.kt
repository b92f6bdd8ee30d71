/*
 * Shows a row of user marker icons, one item per entry in markers; a null list gives zero items.
 * An icon with a non-empty iconUrl loads it at a fixed 14dp height with a width scaled to keep its
 * aspect ratio. Otherwise a non-empty medalId loads the gift image URL at wrap-content width.
 * Clicking an icon navigates to the marker's schema with targetId appended as a query parameter.
 */
package ui.marker

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.gift.cache.GiftResManager
import app.image.ImageLoader
import com.obrovan.data.message.bean.response.UserMarker
import util.DensityUtils
import message.R
import router.RouteNavigator
import click.setOnViewClick

class MarkerAdapter(val mContext: Context, val markers: List<UserMarker>?, val targetId: String?, val mSensorTag: String) : RecyclerView.Adapter<MarkerAdapter.MarkerViewHolder>() {

    private val inflater = LayoutInflater.from(mContext)

    override fun getItemCount() = markers?.size ?: 0

    override fun onBindViewHolder(holder: MarkerViewHolder, position: Int) {
        val icon = holder.icon
        // getOrNull makes an out-of-range position bind nothing and leave the holder as it was.
        markers?.getOrNull(position)?.let { marker ->
            marker.iconUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                icon.visibility = ImageView.VISIBLE
                // Fixed 14dp height, width keeps the icon's aspect ratio
                val iconHeight = DensityUtils.dpToPx(14F.toInt())
                // For example, a 60x20 marker with an iconHeight of 42px gives a width of 60 * 42
                // / 20 = 126px. Float math keeps the ratio before the result is truncated to Int.
                val imgWidth = marker.width * iconHeight * 1f / marker.height
                val params = (icon.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = imgWidth.toInt()
                    height = iconHeight
                }
                icon.layoutParams = params
                ImageLoader.loadUrlDrawableWithDefaults(icon, url)
            } ?: marker.medalId?.takeIf { it.isNotEmpty() }?.let { medalId ->
                val url = GiftResManager.getGiftImageUrl(medalId)
                icon.visibility = ImageView.VISIBLE
                val params = (icon.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = DensityUtils.dpToPx(14F.toInt())
                }
                icon.layoutParams = params
                ImageLoader.loadUrlDrawableWithDefaults(icon, url)
            }
            // A null schema is parsed as an empty string before targetId is appended, so a click
            // still navigates.
            val schema = Uri.parse(marker.schema ?: "").buildUpon().appendQueryParameter("targetId", targetId).build()
            icon.contentDescription = "medal_id_${marker.medalId}/$mSensorTag"
            icon.setOnViewClick {
                RouteNavigator.navigate(schema)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarkerViewHolder {
        return MarkerViewHolder(inflater.inflate(R.layout.markerLayout, parent, false))
    }

    class MarkerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes view holder creation throw if the inflated layout has no markerIcon view.
         */
        val icon: ImageView = itemView.findViewById(R.id.markerIcon)!!
    }
}
