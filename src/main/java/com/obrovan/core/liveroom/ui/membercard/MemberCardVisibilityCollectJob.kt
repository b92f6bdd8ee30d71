/*
 * Suspends the caller while every visibility state goes to a MemberCardVisibilityEmitter.
 */
package com.obrovan.core.liveroom.ui.membercard

/** 收集会员卡可见性状态，交给 [MemberCardVisibilityEmitter] 处理 */
internal suspend fun memberCardVisibilityCollectJob(dialog: LiveMemberCardDialog) {
    dialog.viewModel.visibilityState.collect(MemberCardVisibilityEmitter(dialog))
}
