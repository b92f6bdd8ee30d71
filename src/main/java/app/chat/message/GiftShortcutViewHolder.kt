/*
 * Binds the gift shortcut button with a URL or resource icon, a red dot when the item has an
 * effect, and a fixed description.
 */
package app.chat.message

import app.chat.model.ButtonItem
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import app.image.ImageLoader
import app.text.StringUtils
import app.chat.databinding.Live1v1RoomBinding
import java.lang.ref.WeakReference
import click.SingleClickListener

class GiftShortcutViewHolder(
  private val binding: Live1v1RoomBinding,
  private val listenerRef: WeakReference<((ButtonItem, Int) -> Unit)>,
) : RecyclerView.ViewHolder(binding.root) {

  fun bindData(
    data: ButtonItem,
    position: Int,
  ) {
    if (!StringUtils.isBlankOrNull(data.url)) {
      ImageLoader.loadUrlDrawableWithDefaults(binding.iconView, data.url)
    } else {
      binding.iconView.setImageResource(data.iconRes)
    }
    if (data.hasEffect) {
      binding.redDotView.visibility = View.VISIBLE
    }
    binding.root.contentDescription = "直播间快捷礼物"
    // A click hides the red dot, unselects the item and reports it; if the listener has already
    // been collected, nothing is reported.
    binding.root.setOnClickListener(object : SingleClickListener() {
      override fun onSingleClick(view: View) {
        binding.redDotView.visibility = View.GONE
        data.selected = false
        listenerRef.get()?.invoke(data, position)
      }
    })
  }
}
