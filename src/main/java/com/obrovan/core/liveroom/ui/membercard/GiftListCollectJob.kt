/*
 * Suspends the caller, passing each received-gift result to a GiftListEmitter.
 */
package com.obrovan.core.liveroom.ui.membercard

/** 收集礼物列表状态，交给 [GiftListEmitter] 处理 */
internal suspend fun giftListCollectJob(dialog: LiveMemberCardDialog) {
    dialog.viewModel.giftReceivedFlow.collect(GiftListEmitter(dialog))
}
