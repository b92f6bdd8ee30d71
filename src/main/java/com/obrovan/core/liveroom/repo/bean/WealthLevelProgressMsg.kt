/*
 * Carries a progress value, a level-change flag and two texts; contentDuration defaults to 3.
 */
package com.obrovan.core.liveroom.repo.bean

class WealthLevelProgressMsg(
    val progress: Int,
    val isLevelUpdate: Boolean,
    val desc: String?,
    val content: String?,
    val contentDuration: Int = 3
) : AbsControlMsg(AbsControlMsg.Type.WEALTH_LEVEL_PROGRESS)
