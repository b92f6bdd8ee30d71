/*
 * Click handler on the screenshot overlay that opens the report page with the image, then hides
 * the overlay and resumes detection.
 */
package com.ixradex.feature.live.room

import android.view.View
import router.Router
import screenshot.ScreenShotInfo

internal class ScreenShotReportClick(
    private val fragment: LiveRoomFragment,
    private val info: ScreenShotInfo,
) : (View?) -> Unit {

    override fun invoke(view: View?): Unit {
        // Navigation starts before the overlay is hidden, and screenshot detection is restarted
        // only after both.
        Router.build("/member/report").withParam("source", "live_room")
            .withParam("target_id", fragment.reportTargetId() ?: "").withParam("image_path", info.path)
            .withParam("scene_id", fragment.mRoomViewModel.roomState.value?.liveId.toString()).navigate()
        // 隐藏截屏布局
        fragment._binding?.screenShotLayout?.visibility = View.GONE
        // 继续监听截屏
        fragment.startScreenShotDetect()
    }
}
