/*
 * Moment author: inherited member data plus whether the author is followed, which starts as false.
 */
package com.ixradex.feature.moment.common.bean

import androidx.annotation.Keep
import com.obrovan.data.member_info.bean.MemberBean

@Keep
open class MomentMember : MemberBean() {

    var isFollowed = false

    override fun toString(): String {
        return "MomentMember(member_id:$id,nickname:$nickname,gender:$sex,age:$age,avatar:$avatar_url)"
    }

}
