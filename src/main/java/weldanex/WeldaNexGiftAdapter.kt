/*
 * Shows honor wall gifts as effect views that play either an effect by id or a static image. The
 * mode decides which one a gift uses, and refreshGifts swaps the list and mode in place. Playback
 * stops when a view is detached or its gift has no effect.
 */
package weldanex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.gift.cache.GiftResManager
import app.text.StringUtils
import app.ui.binding.EffectPlayerBinding
import appconfig.AppConfigHolder
import com.obrovan.data.member_info.bean.WeldaNexGiftBean
import effect.element.EffectFormat
import java.lang.ref.WeakReference
import viewext.onClick

/**
 * @Description 荣耀墙礼物
 */
class WeldaNexGiftAdapter(
  private val mList: MutableList<WeldaNexGiftBean> = mutableListOf(),
  private var mode: Int = 0,
  private val clickListener: (() -> Unit)? = null
) : RecyclerView.Adapter<WeldaNexGiftAdapter.GiftViewHolder>() {

  /**
   * Mode 2 is the only mode in which a gift can play by effect id.
   */
  private val isModeTwo: Boolean
    get() = mode == 2

  override fun getItemCount(): Int {
    return mList.size
  }

  override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
    val gift: WeldaNexGiftBean = mList[position]
    val effect = gift.effect
    run {
      // A recycled view may still be playing an earlier gift's effect, so it is cancelled when the
      // new gift has none.
      if(effect == null) {
        // 清空svga播放
        holder.binding.effectView.cancelAll()
      } else {
        holder.binding.effectView.playEffect({
          val iconUrl = gift.icon
          val modules = AppConfigHolder.getInstance().getConfig().modules
          // The effect plays by id only when the config flag is not true (a missing config counts
          // as not disabled), the icon is empty and the mode is 2. For example, effect id 7 in
          // mode 2 with no icon gives the name "avatar_gift_id_7.svga".
          if (modules?.effect?.isWeldaNexEffectDisabled != true &&
            StringUtils.isEmpty(iconUrl) && isModeTwo) {
            effectId = effect.id.toString()
            name = if (isModeTwo) "avatar_gift_id_${effect.id}.svga" else null
          } else {
            // Otherwise a non-empty icon URL is shown as an image; with no icon, the image URL is
            // looked up from the effect id.
            urls = listOf(
              if (StringUtils.isEmpty(iconUrl)) GiftResManager.getGiftImageUrl(effect.id.toString()) else iconUrl
            )
            format = EffectFormat.IMAGE
          }
          // A fresh timestamp is set on each bind.
          timestamp = System.currentTimeMillis().toString()
        })
      }
    }
    holder.binding.root.onClick {
      // The listener is reached through the holder's weak reference, so nothing runs if it is null
      // or has been cleared.
      holder.callbackRef?.get()?.invoke()
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
    val binding = EffectPlayerBinding.inflate(
      LayoutInflater.from(parent.context), parent, false
    )
    return GiftViewHolder(binding, WeakReference(clickListener))
  }

  /**
   * Stops playback for views that leave the screen.
   */
  override fun onViewDetachedFromWindow(holder: GiftViewHolder) {
    super.onViewDetachedFromWindow(holder)
    holder.binding.effectView.cancelAll()
  }

  fun refreshGifts(list: List<WeldaNexGiftBean>?, mode: Int) {
    mList.clear()
    // The mode is set before the data change is notified, so the rebind uses the new mode; a null
    // or empty list leaves the adapter empty.
    this.mode = mode
    if (!list.isNullOrEmpty()) {
      mList.addAll(list)
    }
    notifyDataSetChanged()
  }

  inner class GiftViewHolder(
    val binding: EffectPlayerBinding,
    val callbackRef: WeakReference<(() -> Unit)?>?
  ) : RecyclerView.ViewHolder(binding.root) {
  }
}
