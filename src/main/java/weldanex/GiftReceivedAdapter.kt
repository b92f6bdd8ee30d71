/*
 * Shows the gifts received on the honor wall, one item per entry, each entry loading its avatar
 * into the cover image and its badge into the role image.
 */
package weldanex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.ui.binding.AvatarImageBinding
import cardmodel.GiftReceivedItem as GiftReceived

/**
 * @Description 荣耀墙-收礼有礼
 */
class GiftReceivedAdapter(
  private val giftReceived: List<GiftReceived>
) : RecyclerView.Adapter<GiftReceivedAdapter.GiftReceivedViewHolder>() {

  override fun getItemCount(): Int {
    return giftReceived.size
  }

  override fun onBindViewHolder(holder: GiftReceivedViewHolder, position: Int) {
    holder.binding.run {
      // Direct indexing relies on RecyclerView only passing positions below getItemCount.
      val gift = giftReceived[position]
      ImageLoader.loadUrl(cover, gift.avatarUrl)
      ImageLoader.loadUrl(role, gift.badgeUrl)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftReceivedViewHolder {
    val binding = AvatarImageBinding.inflate(
      LayoutInflater.from(parent.context), parent, false
    )
    return GiftReceivedViewHolder(binding)
  }

  class GiftReceivedViewHolder(val binding: AvatarImageBinding) : RecyclerView.ViewHolder(binding.root) {
  }
}
