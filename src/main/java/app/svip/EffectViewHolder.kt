/*
 * Fills one privilege row from a SvipBenefit. It shows an overlay on the first three positions and
 * restarts the row's effect player. Depending on app config, the player shows either a static
 * image or an animated effect keyed by the benefit's count. It also sets the hint text and
 * forwards clicks through a weakly held callback.
 */
package app.svip

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.gift.cache.GiftResManager
import app.ui.binding5.EffectPlayerBinding
import appconfig.AppConfigHolder
import effect.element.EffectFormat
import click.setOnViewClick
import recharge.SvipBenefit
import java.lang.ref.WeakReference

class EffectViewHolder(
    val mBinding: EffectPlayerBinding,
    private val callback: WeakReference<((data: SvipBenefit, position: Int) -> Unit)?>
) : RecyclerView.ViewHolder(mBinding.root) {

    val effectView = mBinding.itemPrivilegeEffectView

    fun bind(
        data: SvipBenefit,
        position: Int
    ) {
        // Only positions 0, 1 and 2 show the overlay; position 3 and later hide it.
        mBinding.overlayView.visibility = if (position < 3) View.VISIBLE else View.GONE
        // A recycled holder may still be playing the previous item's effect, so it is stopped
        // before the new one starts.
        mBinding.itemPrivilegeEffectView.stopEffect()
        mBinding.itemPrivilegeEffectView.playEffect {
            // Each step of the config chain may be null, and a null result falls through to the
            // animated branch.
            val ants = AppConfigHolder.AppInfo.app().getSettingConfig().getModules()?.effect
            // 动态 SVIP 特效关闭时改用静态图片
            if (ants != null && ants.isDynamicSvipDisabled()) {
                // With count 5 this loads the image URL for "5"; otherwise the effect id becomes
                // "5" and the name "avatar_gift_id_5.svga".
                this.urls = listOf(GiftResManager.getGiftImageUrl(data.count.toString()))
                this.format = EffectFormat.IMAGE
            } else {
                this.effectId = data.count.toString()
                this.name = "avatar_gift_id_${data.count}.svga"
            }
        }

        // A null code gives empty text, so a recycled row never keeps an earlier item's hint.
        mBinding.hintText.text = data.code ?: ""

        mBinding.root.setOnViewClick {
            // If the weak reference has been cleared, the click does nothing.
            callback.get()?.invoke(data, position)
        }
    }
}

// The privilege row's effect view under the name the row reads it by.
private val EffectPlayerBinding.itemPrivilegeEffectView get() = effectPlayer
