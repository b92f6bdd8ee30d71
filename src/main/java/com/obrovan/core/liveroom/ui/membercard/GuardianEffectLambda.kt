package com.obrovan.core.liveroom.ui.membercard

import com.ixradex.feature.foundation.bean.GuardianEffect
import effect.element.EffectRequest

/**
 * 播放守护特效时配置特效请求
 *
 * @property effect 守护特效数据对象，包含要播放的特效信息
 */
internal class GuardianEffectLambda(
    private val effect: GuardianEffect?
) : (EffectRequest) -> Unit {
    
    /**
     * 处理守护特效播放事件
     * 
     * @param playEffect 待播放的特效请求对象
     */
    override fun invoke(playEffect: EffectRequest) {
        // 以守护特效的 id 作为特效 ID，effect 为空时为 "null"
        playEffect.effectId = effect?.id.toString()
    }
}
