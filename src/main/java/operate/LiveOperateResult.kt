package operate

import com.ixradex.feature.live.room.bean.RoomOperateBean

/**
 * The room's operation positions: Success holds at least one entry to show; Empty (also for a
 * failed request) hides the operation menu.
 */
sealed class LiveOperateResult {
    class Success(val data: List<RoomOperateBean>) : LiveOperateResult()

    object Empty : LiveOperateResult()
}
