/*
 * Holds the effect payload: effect items grouped by key, tip text with its background image URL,
 * and left and right members. beFriendEffect returns the first item under "top_effect".
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep
import com.obrovan.data.member_info.bean.BaseMemberBean as FriendMember

@Keep
class BeFriendEffect {
    // 特效动画
    var effect: Map<String, List<BeFriendEffectItem>>? = null
        private set
    // 特效提示文案
    var content: String? = null
        private set
    // 特效提示文案背景图
    var content_bg_url: String? = null
        private set
    var left_member: FriendMember? = null
        private set
    var right_member: FriendMember? = null
        private set

    // 取顶层特效
    val beFriendEffect: BeFriendEffectItem? get() {
        var beFriendEffect: BeFriendEffectItem? = null
        try {
            // A null map or a missing key gives null. An empty list makes first() throw, and the
            // catch turns that into null.
            beFriendEffect = effect?.get("top_effect")?.first()
        } catch (e: Exception) {
            return null
        }
        return beFriendEffect
    }
}
