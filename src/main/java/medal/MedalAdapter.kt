/*
 * Shows a row of medal images in a RecyclerView, one item per entry in medals. Each bound image
 * gets the fixed itemHeight, a wrapping width and a content description. A click opens the medal's
 * schema with targetId appended. The image comes from the bean's bitmap when set, otherwise from
 * its url.
 */
package medal

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import image.loadUrlDrawableWithDefaults
import app.res.ids.LayoutIdConstants
import app.res.ids.ViewIdConstants
import com.obrovan.core.effect.bean.MedalBean
import router.RouteNavigator
import util.DensityUtils
import viewext.onClick

class MedalAdapter(
    mContext: Context,
    val medals: List<MedalBean>?,
    private val itemHeight: Int = DensityUtils.dpToPx(14),
    val targetId: String,
    private val mSensorTag: String = ""
) : RecyclerView.Adapter<MedalAdapter.MedalViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    class MedalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // The !! throws when the inflated layout lacks this view id.
        val imageView: ImageView = itemView.findViewById(ViewIdConstants.viewId)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedalViewHolder {
        return MedalViewHolder(inflater.inflate(LayoutIdConstants.layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: MedalViewHolder, position: Int) {
        val imageView = holder.imageView
        val itemBean = medals?.getOrNull(position)
        imageView.layoutParams = imageView.layoutParams.apply {
            height = itemHeight
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // For id 7 and tag "home" this reads "medal_id_7/home"; a missing bean gives
        // "medal_id_null/home".
        imageView.contentDescription = "medal_id_${itemBean?.id}/$mSensorTag"
        // Opens the medal's schema with the target id appended
        imageView.onClick {
            // Without a schema the click does nothing.
            itemBean?.extra?.schema?.let { schema ->
                val uri = Uri.parse(schema).buildUpon().appendQueryParameter("targetId", targetId).build()
                RouteNavigator.navigate(uri)
            }
        }
        // A missing bean also takes this branch, loading a null url.
        if (itemBean?.bitmap == null) {
            ImageLoader.loadUrlDrawableWithDefaults(imageView, itemBean?.url)
        } else {
            imageView.setImageBitmap(itemBean.bitmap)
        }
    }

    /**
     * A null list shows zero items.
     */
    override fun getItemCount(): Int = medals?.size ?: 0
}
