package member.state

import com.cynovo.ixradex.feature.member.search.bean.LiveStatus
import com.cynovo.ixradex.feature.member.search.bean.Member
import com.obrovan.core.effect.bean.MedalBean

/**
 * 成员数据
 */
data class MemberState(
    /**
     * 成员基础数据
     */
    val member: Member,

    /**
     * 活跃状态
     */
    val liveStatus: LiveStatus?,

    /**
     * 标签数据
     */
    val tags: List<String>?,
    val medals:List<MedalBean>?,
    var conversionId:String?=null
) {
    /**
     * True only when tags contain exactly "ActiveMember"; null tags give false.
     */
    val isActiveMember: Boolean
        get() = tags?.contains("ActiveMember") == true

    /**
     * Same rule for the exact tag "NewMember".
     */
    val isNewMember: Boolean
        get() = tags?.contains("NewMember") == true
}
