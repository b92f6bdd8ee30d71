package com.obrovan.live_mic_rewards.bean

/**
 * The winner of the daily collect task reward: who won (avatar, nickname), the gift icon, the
 * effect to play, and whether the winner is the current member.
 */
data class ReceiveRewardsState(
    val winnerMemberId: String,
    val avatar: String,
    val giftIcon: String,
    val isMeReceive: Boolean,
    val nickname: String,
    val effectId: String
)
