package com.obrovan.core.liveroom.repo.bean

/** A raffle jackpot won in the room's game, shown as a dialog with one button. */
class GameRaffleGotMsg(
    val title: String?,
    val icon: String?,
    val content: String?,
    val button: String?,
    val schema: String?,
    val desc: String?
) : AbsControlMsg(Type.GAME_RAFFLE_GOT)
