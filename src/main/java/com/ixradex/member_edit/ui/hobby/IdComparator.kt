/*
 * Orders config beans by id ascending via compareValues, which puts null ids first.
 */
package com.ixradex.member_edit.ui.hobby

import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean

class IdComparator : Comparator<MemberEditConfigBean>{
    override fun compare(o1: MemberEditConfigBean, o2: MemberEditConfigBean): Int {
        return compareValues(o1.id, o2.id)
    }
}
