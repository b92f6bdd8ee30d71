package com.obrovan.core.liveroom.repo.bean

/**
 * 家族PK开始消息
 */
class FamilyPkBeginControlMsg(var familyPkBeginInfo: FamilyPkBeginInfo) :
    AbsControlMsg(Type.FAMILY_PK_BEGIN) {
}
