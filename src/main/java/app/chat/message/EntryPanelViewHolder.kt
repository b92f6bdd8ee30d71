/*
 * Binds an entry panel button. It loads the icon from a URL or a resource, shows a red dot when
 * the item has an effect, and sets a description chosen by item type, which is empty for unlisted
 * types. A click clears the effect views and the red dot, unselects the item, and reports it with
 * its bound position to the weakly held listener.
 */
package app.chat.message

import app.chat.model.ButtonItem
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import app.image.ImageLoader
import app.text.StringUtils
import app.chat.databinding.EntryPanelBinding
import java.lang.ref.WeakReference
import click.SingleClickListener

class EntryPanelViewHolder(
  private val binding: EntryPanelBinding,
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
    resetViews()
    binding.root.contentDescription = when (data.type) {
      1 -> "直播间私聊"
      3 -> "直播间礼物面板"
      6 -> "下麦"
      7 -> "装扮中心"
      8 -> "玩法"
      else -> ""
    }
    binding.root.setOnClickListener(object : SingleClickListener() {
      override fun onSingleClick(view: View) {
        resetViews()
        binding.redDotView.visibility = View.GONE
        data.selected = false
        listenerRef.get()?.invoke(data, position)
      }
    })
  }

  /**
   * Stops any playing effect and shows the plain icon; the adapter also calls this when the view
   * is detached.
   */
  fun resetViews() {
    binding.effectPlayer.stop()
    binding.effectLayout.visibility = View.GONE
    binding.iconView.visibility = View.VISIBLE
  }
}
