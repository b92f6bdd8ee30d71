/*
 * Binds the microphone button. It loads the icon from a URL or a resource, picks its background
 * and description from the item type, and reports clicks to the weakly held listener.
 */
package app.chat.message

import app.chat.model.ButtonItem
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import app.image.ImageLoader
import app.res.main.MainDrawableIds
import app.text.StringUtils
import app.chat.databinding.MicStatusBinding
import java.lang.ref.WeakReference
import account.AccountManager
import click.SingleClickListener

class MicStatusViewHolder(
  private val binding: MicStatusBinding,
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
    // Type 5 always gets the open-mic background. Otherwise a female member gets the female
    // background, and a null member or any other member gets the default.
    val bgResId = if (data.type == 5) {
      MainDrawableIds.micOpenBackground
    } else if (AccountManager.getMemberBean()?.isFemale == true) {
      MainDrawableIds.femaleBackground
    } else {
      MainDrawableIds.defaultBackground
    }
    binding.iconView.setBackgroundResource(bgResId)
    // Types other than 4 and 5 get an empty description.
    binding.root.contentDescription = when (data.type) {
      4 -> "关麦"
      5 -> "开麦"
      else -> ""
    }
    binding.root.setOnClickListener(object : SingleClickListener() {
      override fun onSingleClick(view: View) {
        data.selected = false
        listenerRef.get()?.invoke(data, position)
      }
    })
  }
}
