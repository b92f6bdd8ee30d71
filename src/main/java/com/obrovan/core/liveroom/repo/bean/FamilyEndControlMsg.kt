package com.obrovan.core.liveroom.repo.bean

/** 家族PK结束消息 */
class FamilyEndControlMsg : AbsControlMsg(Type.FAMILY_PK_END)
