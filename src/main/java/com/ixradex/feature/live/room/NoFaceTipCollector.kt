/*
 * Shows the no-face tip dialog when the flow emits true and the fragment's isShowNoFaceTipDialog
 * flag is false. A false value does nothing, so this collector only ever opens the dialog.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector

/**
 * 无人脸提示收集器
 * 用于处理显示无人脸提示对话框
 */
class NoFaceTipCollector(
    private val fragment: RelationRoomFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        onNoFaceTipChanged(value)
    }

    private suspend fun onNoFaceTipChanged(show: Boolean) {
        if (show && !fragment.isShowNoFaceTipDialog) {
            fragment.showNoFaceTipDialog()
        }
    }
}
