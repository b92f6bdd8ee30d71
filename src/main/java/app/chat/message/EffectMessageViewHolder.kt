/*
 * Binds one ButtonItem to the effect message button. It loads the icon from a URL, or from a
 * drawable resource when the URL is blank or null. When the item has an effect, it swaps the icon
 * for a looping animation, and it forwards clicks to a weakly held listener. The adapter calls
 * bindData on each bind and stopEffect when the view is detached.
 */
package app.chat.message

import app.chat.model.ButtonItem
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.res.main.InputLogger
import app.text.StringUtils
import app.chat.databinding.EffectMessageBinding
import android.view.View
import java.lang.ref.WeakReference
import click.SingleClickListener

class EffectMessageViewHolder(
  private val binding: EffectMessageBinding,
  private val listenerRef: WeakReference<((ButtonItem, Int) -> Unit)>,
) : RecyclerView.ViewHolder(binding.root) {

  private val TAG = EffectMessageViewHolder::class.java.simpleName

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
      // INVISIBLE rather than GONE keeps the icon's space in the layout while the player shows the
      // animation.
      binding.iconView.visibility = View.INVISIBLE
      binding.effectPlayer.visibility = View.VISIBLE
      binding.redDotView.visibility = View.GONE
      binding.effectPlayer.playEffect { path = "live_room_input_message_button.svga"; looping = true }
    } else {
      // Holders are recycled, so a holder last bound to an item with an effect would keep looping
      // unless it is stopped here.
      binding.effectPlayer.stop()
      binding.redDotView.visibility = View.GONE
      binding.iconView.visibility = View.VISIBLE
      binding.effectPlayer.visibility = View.GONE
    }
    binding.root.contentDescription = "直播间私聊"
    binding.root.setOnClickListener(object : SingleClickListener() {
      override fun onSingleClick(view: View) {
        data.selected = false
        listenerRef.get()?.invoke(data, position)
      }
    })
  }

  fun stopEffect() {
    InputLogger.getLogger().logDebug(TAG, "---> stopSVGA")
    binding.effectPlayer.stop()
  }
}
