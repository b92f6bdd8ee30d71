/*
 * Mutable holder for one seat that pairs a member with a target and adds flags and pop-up data;
 * its getters return each side's first avatar effect.
 */
package com.pelvinix.ixradex.feature.message.detail.bean.cp

import serialization.AlternateName
import androidx.annotation.Keep

/**
 * messageCP机座位数据
 */
@Keep
class MessageCPSeat (
){
    var member:MessageCpMember?=null
    var target:MessageCpMember?=null
    @AlternateName("friend_fire_id")
    var friendFireId:Int=0
    @AlternateName("switch_on")
    var switchOn:Int=0
    @AlternateName("is_gray")
    var isGray:Int=0
    @AlternateName("pop_up_info")
    var popUpInfo:MessageCPSeatPopInfo?=null
    @AlternateName("friend_level_h5_url")
    var friendGradeDetail:String?=null
    @AlternateName("skin_id")
    var skinId:String?=null

    /**
     * Returns null when the member, its effect, its avatar list or that list's first entry is
     * missing, so an empty list also gives null.
     */
    fun getMemberEffect():MessageCpEffect?{
        return member?.effect?.avatar?.getOrNull(0)
    }
    fun getTargetEffect():MessageCpEffect?{
        return target?.effect?.avatar?.getOrNull(0)
    }
}
