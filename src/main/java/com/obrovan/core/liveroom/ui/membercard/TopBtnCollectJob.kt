/*
 * Suspends the caller, forwarding each top-button item to TopBtnEmitter.
 */
package com.obrovan.core.liveroom.ui.membercard

/** 收集顶部按钮数据，交给 [TopBtnEmitter] 处理 */
internal suspend fun topBtnCollectJob(dialog: LiveMemberCardDialog) {
    dialog.viewModel.topBtn.collect(TopBtnEmitter(dialog))
}
