/*
 * Handles a tap on the screenshot report action. It navigates to the report route with the
 * screenshot path, target and scene, then hides the screenshot prompt and restarts detection. As a
 * (View) -> Unit, it fits wherever a click lambda is expected.
 */
package com.ixradex.feature.live.room

import android.view.View
import router.Router
import screenshot.ScreenShotInfo

/*
 * Opens the report page with the captured screenshot.
 */
internal class ReportClickListener(
    private val fragment: MatchmakingRoomFragment,
    private val screenShotInfo: ScreenShotInfo
) : (View) -> Unit {
    override fun invoke(v: View) {
        onReportClick(v)
    }

    private fun onReportClick(v: View) {
        // A null target id is sent as an empty string. If the current value is null,
        // liveId.toString() yields the text "null".
        Router.build("/member/report")
            .withParam("source", "live_room")
            .withParam("target_id", fragment.reportTargetId() ?: "")
            .withParam("image_path", screenShotInfo.path)
            .withParam("scene_id", fragment.mRoomViewModel.u2().value?.liveId.toString())
            .navigate()
        // The safe calls make this a no-op once the binding is null.
        fragment._binding?.screenShotLayout?.visibility = View.GONE
        // Detection restarts only after the prompt is hidden, so a new screenshot can trigger it
        // again.
        fragment.startScreenShotDetect()
    }
}
