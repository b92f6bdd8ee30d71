/*
 * Shows the fragment's no-face tip dialog when the Boolean flow emits true and that dialog is not
 * already showing.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector

class FaceDetectCollector(private val fragment: Angel7RoomFragment) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    onNoFaceTipChanged(value)
  }

  fun onNoFaceTipChanged(it: Boolean) {
    // 提示弹窗已显示时不重复显示
    if (it && !fragment.isShowNoFaceTipDialog) {
      fragment.showNoFaceTipDialog()
    }
  }
}
