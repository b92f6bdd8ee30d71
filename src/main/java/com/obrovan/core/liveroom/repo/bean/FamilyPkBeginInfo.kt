package com.obrovan.core.liveroom.repo.bean

/** 家族PK开始信息: the text, both families, the context and the entrance icon. */
data class FamilyPkBeginInfo(
    val content: String,
    val mineFamily: FamilyInfo,
    val targetFamily: FamilyInfo,
    val context: String,
    val entranceIcon: String
)
