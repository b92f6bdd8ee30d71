/*
 * Watches face counts reported by the shared processor and raises a boolean state flow once the
 * frame has stayed empty for more than 30 seconds, clearing it again when a face returns.
 * startDetection only registers its callback when the room mode is supported, the role is 0 and
 * the remote empty-broadcast switch is on; stopDetection unregisters that callback. Each callback
 * goes through handleFaceCount, which keeps the start of the current empty stretch in
 * lastNoFaceTime, with 0 meaning none. Each state change is also sent as a tracking event. The
 * timeout is only checked when a later empty frame arrives, not by a timer.
 */
package app.liveroom.face

import android.graphics.Point
import android.graphics.RectF
import android.os.SystemClock
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import event.TrackEvent
import app.processor.ProcessorManager
import service.AlsService
import analysis.recommend.RecommendTracker
import room.RoomType
import appconfig.AppConfigHolder
import faceprocessor.FaceCheckCallback
import livebase.LiveBaseLog

class FaceDetectUseCase(
    private val memberId: String,
    private val role: Int,
    private val roomId: String,
    private val liveId: String,
    private val mode: Int
) {
    private val tag = "FaceDetectUseCase"

    /**
     * Given in seconds and multiplied by 1000 to compare with elapsedRealtime milliseconds.
     */
    private val noFaceThresholdSeconds = 30

    /**
     * Volatile so that writes made from the processor callback and from resetNoFaceTime are seen
     * on other threads.
     */
    @Volatile
    private var lastNoFaceTime = 0L

    /**
     * True means no face has been seen past the threshold; it starts false.
     */
    private val presenterFlow = MutableStateFlow(false)

    private var faceListener: FaceCheckCallback? = null

    /**
     * Returns the flow instance itself, so callers can also write to it.
     */
    fun observePresenterFlow(): MutableStateFlow<Boolean> {
        return presenterFlow
    }

    fun startDetection() {
        if (!shouldDetectFace()) return

        if (!isVideoCheckEnabled()) return

        val listener = object : FaceCheckCallback {
            override fun onFaceInfoChanged(resolution: Point, arr: Int, faceRect: RectF, num: Int, faceCount: Int) {
                handleFaceCount(faceCount)
            }
        }
        faceListener = listener
        ProcessorManager.getProcessor()?.addCallback(listener)
    }

    fun stopDetection() {
        faceListener?.let {
            ProcessorManager.getProcessor()?.removeCallback(it)
        }
    }

    private fun handleFaceCount(newFaceCount: Int) {
        if (newFaceCount == 0) {
            // The first empty frame only records the start, using the monotonic elapsedRealtime;
            // the logs use wall-clock time.
            if (lastNoFaceTime == 0L) {
                lastNoFaceTime = SystemClock.elapsedRealtime()
                logFaceEvent(System.currentTimeMillis(), "presenter to no presenter, record noFaceTime")
            } else {
                // For example, with a start at 100000 ms, an empty frame at 130001 ms gives 30001
                // > 30000 and emits true. At 130000 ms nothing happens yet.
                if (SystemClock.elapsedRealtime() - lastNoFaceTime > noFaceThresholdSeconds * 1000
                    && !presenterFlow.value
                ) {
                    GlobalScope.launch {
                        presenterFlow.emit(true)
                        logFaceEvent(System.currentTimeMillis(), "no presenter overtime, show tip dialog")
                    }
                }
            }
        } else if (newFaceCount > 0) {
            // Emits false only when an empty stretch was recorded, so a steady run of face frames
            // does not re-emit.
            if (lastNoFaceTime != 0L) {
                lastNoFaceTime = 0L
                GlobalScope.launch {
                    presenterFlow.emit(false)
                    logFaceEvent(System.currentTimeMillis(), "no presenter to presenter, reset noFaceTime")
                }
            }
        } else {
            // A negative count is only logged and leaves the state untouched.
            logFaceEvent(System.currentTimeMillis(), "newFaceCount < 0")
        }
    }

    /**
     * Suspend because emit is a suspending call.
     */
    suspend fun resetNoFaceTime() {
        lastNoFaceTime = 0L
        presenterFlow.emit(false)
    }

    private fun shouldDetectFace(): Boolean {
        return isSupportedRoomType(mode) && isPresenterAbsent(role)
    }

    private fun isSupportedRoomType(mode: Int): Boolean {
        return mode == RoomType.LIVE_ROOM.value ||
                mode == RoomType.RELATION_ROOM.value ||
                mode == RoomType.MATCHMAKING_ROOM.value ||
                mode == RoomType.ANGEL_7_ROOM.value
    }

    private fun isPresenterAbsent(role: Int): Boolean {
        return role == 0
    }

    private fun isVideoCheckEnabled(): Boolean {
        // A missing node anywhere along the config path yields false.
        val settingOpen = AppConfigHolder.AppInfo.getInstance().getSettings().modules?.live
            ?.live_room_config?.empty_broadcast_switch ?: false
        LiveBaseLog.logger.d(tag, "isVideoCheckSettingOpen :: settingOpen = $settingOpen")
        return settingOpen
    }

    private fun logFaceEvent(timeStamp: Long, facesInfo: String) {
        val trackEvent = TrackEvent("face_detect", false, false)
        trackEvent.setString("topic", "check_empty_faces")
            .setString("member_id", memberId)
            .setInt("role", role)
            .setString("room_id", roomId)
            .setString("live_id", liveId)
            .setInt("mode", mode)
            .setString("facesInfo", facesInfo)
            .setLong("timestamp", timeStamp)
        AlsService.getService(RecommendTracker::class.java)?.track(trackEvent)
    }
}
