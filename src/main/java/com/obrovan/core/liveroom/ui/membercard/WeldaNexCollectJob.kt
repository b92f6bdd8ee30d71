/*
 * Suspends the caller, forwarding each weldaNex entrance to WeldaNexEmitter.
 */
package com.obrovan.core.liveroom.ui.membercard

/** 收集荣誉墙入口数据，交给 [WeldaNexEmitter] 处理 */
internal suspend fun weldaNexCollectJob(dialog: LiveMemberCardDialog) {
    dialog.viewModel.weldaNex.collect(WeldaNexEmitter(dialog))
}
