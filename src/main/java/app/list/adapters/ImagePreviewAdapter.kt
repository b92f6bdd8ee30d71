/*
 * Shows a fixed list of image URLs read-only. Each row hides the delete icon and loads its image.
 * Tapping a row opens the preview screen with the whole list passed as strings and the tapped
 * position.
 */
package app.list.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.obrovan.core.uikit.component.UiKitMediaPreviewActivity
import click.setOnClick
import ui.binding2.ImageRowBinding

class ImagePreviewAdapter(private val activityContext: Context, private val images: List<String>) :
    androidx.recyclerview.widget.RecyclerView.Adapter<ImagePreviewAdapter.PreviewViewHolder>() {
    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        val imageUrl = images[position]

        holder.binding.icon.visibility = View.GONE
        ImageLoader.loadUrlDrawable(holder.binding.avatar, imageUrl)
        // The position is captured at bind time. This holds because the images list never changes
        // inside this adapter.
        holder.binding.root.setOnClick {
            activityContext.startActivity(Intent(activityContext, UiKitMediaPreviewActivity::class.java).apply {
                putStringArrayListExtra("imgList", ArrayList(images))
                putExtra("position", position)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        val binding = ImageRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PreviewViewHolder(binding)
    }

    class PreviewViewHolder(val binding: ImageRowBinding) : RecyclerView.ViewHolder(binding.root)
}
