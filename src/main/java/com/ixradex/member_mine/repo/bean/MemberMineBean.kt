/*
 * Extends MemberBean with counts, URLs and nested permission, invitation and effect objects for
 * the member's own page. The three proxy-operation functions read through permission and then
 * agent with safe calls, so a missing permission or agent yields false or null instead of
 * throwing.
 */
package com.ixradex.member_mine.repo.bean

import androidx.annotation.Keep
import com.obrovan.core.effect.bean.EffectBean
import com.obrovan.data.member_info.bean.MemberBean

@Keep
class MemberMineBean: MemberBean() {

    var vip_conversation_id: String? = null
    var gold_coin_count: Long = 0L// 金币数量
    var permission: MemberPermission? = null
    var diamond: Long = 0L
    var union_detail_url: String? = null   // 公会详情 URL
    var chatter_url :String?=null //chatter h5页
    var share_invite: ShareInvitation? = null   // 分享邀请
    var normal_female_task_url: String? = null
    var invite_switch: InviteSwitch? = null // 邀请开关
    var visitor: Int = 0    // 访客人数
    var follow: Int = 0 // 关注人数
    var followed: Int = 0    // 粉丝 & 喜欢人数
    var effect: EffectBean? = null  // 个人首页资料特效
        /**
         * Readable from outside, but assignable only within this class.
         */
        private set
    var master_apprentice_hint_num = 0 // 师徒红点未读通知个数
    var master_apprentice_jump_url :String?=null // 师徒h5地址


    /**
     * True only for the exact string "agent"; null or any other role gives false.
     */
    fun showProxyOperations(): Boolean {
        return permission?.agent?.role == "agent"
    }

    fun proxyOperationH5Url(): String? {
        return permission?.agent?.h5Url
    }

    fun proxyOperationValue(): String? {
        return permission?.agent?.income
    }

}
