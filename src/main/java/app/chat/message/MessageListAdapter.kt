/*
 * Turns a nullable list of ButtonItem into the row of input buttons, mapping each item type to one
 * of four view holders. getItemViewType picks a view type, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder dispatches on the holder's class. Each holder gets only a
 * WeakReference to the listener; the adapter's constructor property keeps the strong reference, so
 * the callback lives as long as the adapter.
 */
package app.chat.message

import app.chat.model.ButtonItem
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.databinding.EffectMessageBinding
import app.chat.databinding.EntryPanelBinding
import app.chat.databinding.Live1v1RoomBinding
import app.chat.databinding.MicStatusBinding
import java.lang.ref.WeakReference

class MessageListAdapter(
  var items: List<ButtonItem>?,
  private val listener: (ButtonItem, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {}

  override fun getItemCount(): Int {
    return items?.size ?: 0
  }

  // Item type 1 uses the effect holder, 2 the gift shortcut, 4 and 5 the mic status, the rest the entry panel
  override fun getItemViewType(position: Int): Int {
    return when (items?.get(position)?.type) {
      1 -> 4
      4 -> 3
      5 -> 3
      2 -> 2
      else -> 0
    }
  }

  /**
   * Returns the index of the first item with the given type and, as a side effect, marks it
   * selected; it returns -1 when the list is null or has no such item. For example, types [1, 3,
   * 2] with type 3 give 1.
   */
  fun findPositionOfType(type: Int): Int {
    return items?.find { it.type == type }
      ?.apply { selected = true }
      ?.let { items!!.indexOf(it) } ?: -1
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val data = items?.get(position) ?: return
    when (holder) {
      is GiftShortcutViewHolder -> holder.bindData(data, position)
      is MicStatusViewHolder -> holder.bindData(data, position)
      is EntryPanelViewHolder -> holder.bindData(data, position)
      is EffectMessageViewHolder -> holder.bindData(data, position)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      2 -> {
        GiftShortcutViewHolder(
          Live1v1RoomBinding.inflate(LayoutInflater.from(parent.context), parent, false),
          WeakReference(listener),
        )
      }
      3 -> {
        MicStatusViewHolder(
          MicStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false),
          WeakReference(listener)
        )
      }
      4 -> {
        EffectMessageViewHolder(
          EffectMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false),
          WeakReference(listener)
        )
      }
      else -> {
        EntryPanelViewHolder(
          EntryPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false),
          WeakReference(listener)
        )
      }
    }
  }

  /**
   * Stops the effect animation or resets the entry panel, so nothing keeps playing once the row
   * leaves the window.
   */
  override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    when (holder) {
      is EffectMessageViewHolder -> holder.stopEffect()
      is EntryPanelViewHolder -> holder.resetViews()
      else -> Unit
    }
    super.onViewDetachedFromWindow(holder)
  }
}
