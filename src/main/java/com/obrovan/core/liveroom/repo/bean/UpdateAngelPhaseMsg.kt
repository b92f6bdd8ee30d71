/*
 * Control message tagged UPDATE_ANGEL_PHASE carrying stage, countdown, effect id, timestamp and an
 * Int needPopSettle.
 */
package com.obrovan.core.liveroom.repo.bean

class UpdateAngelPhaseMsg(
    val id: String?,
    val angelStage: Int,
    val countdown: Long = 0,
    val angelEffectId: Int = 0,
    val timestamp: Long,
    val needPopSettle: Int
) : AbsControlMsg(AbsControlMsg.Type.UPDATE_ANGEL_PHASE)
