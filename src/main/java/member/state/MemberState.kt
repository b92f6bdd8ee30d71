/*
 * Wraps one member with optional live status, tags and medals plus a mutable conversion id, and
 * derives two flags from the tags.
 */
package member.state

import com.obrovan.data.member_info.bean.LiveStatus
import com.obrovan.data.member_info.bean.MemberBean as Member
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
     * False when tags is null; true only if the list holds this exact string.
     */
    val isActiveMember: Boolean
        get() = tags?.contains("ActiveMember") == true

    val isNewMember: Boolean
        get() = tags?.contains("NewMember") == true
}
