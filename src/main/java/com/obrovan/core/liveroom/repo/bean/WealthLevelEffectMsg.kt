/*
 * Groups six nullable strings, among them an effect URL, under the WEALTH_LEVEL_EFFECT type.
 */
package com.obrovan.core.liveroom.repo.bean

class WealthLevelEffectMsg(
    val avatar: String?,
    val nickname: String?,
    val content: String?,
    val contentBg: String?,
    val levelIcon: String?,
    val effectUrl: String?
) : AbsControlMsg(AbsControlMsg.Type.WEALTH_LEVEL_EFFECT)
