/*
 * Acts as the flow collector for member data, handing each emitted bean to the fragment: first
 * handleMemberInfo, then initMoment with the bean's id.
 */
package com.ixradex.member_mine.ui

import com.ixradex.member_mine.repo.bean.MemberMineBean
import kotlinx.coroutines.flow.FlowCollector

class MemberInfoCollector(private val fragment: MemberMineFragment) : FlowCollector<MemberMineBean?> {
    override suspend fun emit(value: MemberMineBean?) {
        handleMemberInfo(value)
    }

    private suspend fun handleMemberInfo(bean: MemberMineBean?) {
        // Null emissions are dropped; a bean whose id is null reaches initMoment as an empty
        // string.
        bean?.let { 
            fragment.handleMemberInfo(it)
            fragment.initMoment(it.id ?: "")
        }
    }
}
