/*
 * Binds a compact honor-wall row with an effect animation, a scrolling effect name, a description
 * and a divider. Before each load, the effect request checks the app config flag. When the flag is
 * on, the request falls back to a static gift image in IMAGE format. Otherwise it loads by effect
 * id.
 */
package app.effect.ui

import androidx.recyclerview.widget.RecyclerView
import app.gift.cache.GiftResManager
import appconfig.AppConfigHolder
import databinding.HonorWallCompactBinding
import effect.element.EffectFormat
import member.honor.HonoraryTitleListUi

class WeldaNexCompactViewHolder(
    private val binding: HonorWallCompactBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: HonoraryTitleListUi) {
        data.run {
            binding.effectView.enqueueWith {
                // Only an explicit true disables the effect, so a missing module or a null flag
                // still loads by id.
                val weldaNexDisabled = AppConfigHolder.AppInfo.getAppConfig().getConfig().modules?.effect?.isWeldaNexEffectDisabled
                if (weldaNexDisabled == true) {
                    urls = listOf(GiftResManager.getGiftImageUrl(effectId.toString()))
                    format = EffectFormat.IMAGE
                } else {
                    id = effectId.toString()
                }
                // The current time in milliseconds makes the cache key differ on each bind.
                cacheKey = System.currentTimeMillis().toString()
            }
            binding.tvEffectName.text = effectTxt ?: ""
            binding.tvEffectName.run {
                // 设置无限循环滚动,并启动滚动效果
                marqueeRepeatLimit = -1
                isSelected = true
            }
            binding.tvDesc.text = desc ?: ""

            binding.divider.visibility = data.divideVisibility
        }
    }
}
