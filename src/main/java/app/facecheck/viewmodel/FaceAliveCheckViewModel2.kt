/*
 * Runs a face liveness check on a camera preview and turns the detector's callbacks into events on
 * one state flow. After a pass, it sends the detector's result for server authentication.
 * initDetector configures the shared detector, registers the listener and calls start. The
 * listener maps tips, timeouts, errors and passes into events. onPassed stops detection, emits
 * Passed and hands result and token to faceAuth. faceAuth picks one of two repo calls by
 * useSecondAuth and emits LiveTreasureBoxList or EmptyState. onCleared stops and destroys the
 * detector.
 */
package app.facecheck.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.netease.nis.alivedetected.ActionType
import com.netease.nis.alivedetected.AliveDetector
import com.netease.nis.alivedetected.DetectedListener
import com.netease.nis.alivedetected.NISCameraPreview
import E8.TipRes
import face.alivecheck.FaceCheckLogHolder
import analytics.Analytics
import So.FaceAliveCheckEvents
import So.FaceAliveCheckEvents.EmptyState
import So.FaceAliveCheckEvents.LiveTreasureBoxList
import So.FaceAliveCheckEvents.OverTime
import So.FaceAliveCheckEvents.Passed
import So.FaceAliveCheckEvents.Recheck
import So.FaceAliveCheckEvents.Start
import So.FaceAliveCheckEvents.StateTip
import Vo.FaceAliveCheckRepo
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.atomic.AtomicBoolean

class FaceAliveCheckViewModel2(
    private val repo: FaceAliveCheckRepo,
    private val useSecondAuth: Boolean,
) : ViewModel() {
    private val tag = FaceAliveCheckViewModel2::class.java.simpleName

    /**
     * The detector singleton is fetched on first use and shared by initDetector, start, recheck,
     * the pass callback and onCleared.
     */
    private val detector by lazy(AliveDetector::getInstance)

    // Allows a single retry of start() when the detector fails to get ready
    private val initPending = AtomicBoolean(true)

    /**
     * 180000 ms is three minutes; the same value goes to the detector's timeout and into every
     * Start and Recheck event.
     */
    private val timeoutMillis = 180000L

    /**
     * Starts as null, so collectors see no event until the first emit; as a StateFlow it keeps
     * only the latest value and skips an emit equal to the current one, so two EmptyState in a row
     * notify once.
     */
    private val _authEvents: MutableStateFlow<FaceAliveCheckEvents?> = MutableStateFlow(null)
    val authEvents = _authEvents

    /**
     * Called from onPassed, where a null result or token has already become an empty string.
     */
    fun faceAuth(result: String, token: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The repo's Boolean alone decides the next event: true gives LiveTreasureBoxList,
            // false gives EmptyState.
            val authState = if (!useSecondAuth) {
                repo.faceAuth(result, token)
            } else {
                repo.cashOutAuth(result, token)
            }
            if (authState) {
                _authEvents.emit(LiveTreasureBoxList)
            } else {
                _authEvents.emit(EmptyState)
            }

            // Recorded after the event is emitted, with auth_result as "true" or "false".
            Analytics.getInstance().trackApmMonitor("alive_check", "face_check", "Detect ApiAuth") {
                put("auth_result", authState.toString())
            }
        }
    }

    fun initDetector(
        context: Context,
        cameraPreview: NISCameraPreview
    ) {
        detector.init(context, cameraPreview, 2)
        detector.setSensitivity(1)
        detector.setTimeOut(timeoutMillis)
        detector.setDetectedListener(object : DetectedListener {
            override fun onReady(success: Boolean) {
                // Logs "0" for a ready detector and "1" for a failed one.
                Analytics.getInstance().trackApmMonitor(
                    "alive_check",
                    "face_auth",
                    if (success) "0" else "1"
                ) {}

                // A successful ready needs nothing more, since initDetector already called start
                // right after registering this listener.
                if (success) return
                FaceCheckLogHolder.LOGGER.w(tag, "aliveDetector init fail")
                // After the first failed ready, start runs once more and the flag is cleared, so
                // later failures only log.
                if (initPending.get()) {
                    start()
                    initPending.set(false)
                }
            }

            override fun onStateTipChanged(
                type: ActionType?,
                message: String?,
                code: Int,
            ) {
                // A tip without an action type produces no event.
                if (type == null) return

                // The event is emitted from a coroutine on viewModelScope rather than directly
                // from the detector's callback.
                viewModelScope.launch {
                    _authEvents.emit(
                        StateTip(
                            id = when (type) {
                                ActionType.ACTION_BLINK_EYES -> TipRes.blinkEyesTip
                                ActionType.ACTION_ERROR -> {
                                    // Codes 0 to 5 each have their own tip; any other code logs a
                                    // warning and falls back to the code-0 tip, so code 7 yields
                                    // actionError0Tip with actionId 7.
                                    when (code) {
                                        0 -> TipRes.actionError0Tip
                                        1 -> TipRes.actionError1Tip
                                        2 -> TipRes.actionError2Tip
                                        3 -> TipRes.actionError3Tip
                                        4 -> TipRes.actionError4Tip
                                        5 -> TipRes.actionError5Tip
                                        else -> {
                                            FaceCheckLogHolder.LOGGER.w(
                                                tag,
                                                "unknown enum ActionType.ACTION_ERROR.actionId $code"
                                            )
                                            TipRes.actionError0Tip
                                        }
                                    }
                                }

                                ActionType.ACTION_OPEN_MOUTH -> TipRes.openMouthTip
                                ActionType.ACTION_PASSED -> TipRes.passedTip
                                ActionType.ACTION_STRAIGHT_AHEAD -> TipRes.straightAheadTip
                                ActionType.ACTION_TURN_HEAD_TO_LEFT -> TipRes.turnHeadLeftTip
                                ActionType.ACTION_TURN_HEAD_TO_RIGHT -> TipRes.turnHeadRightTip
                            },
                            actionId = code
                        )
                    )
                }
            }

            // The detector's list of required actions is not used.
            override fun onActionCommands(actionTypes: Array<out ActionType>?) {}

            override fun onOverTime() {
                FaceCheckLogHolder.LOGGER.w(tag, "onOverTime")

                Analytics.getInstance().trackApmMonitor(
                    "alive_check",
                    "face_check",
                    "Detect OnOverTime"
                ) {}

                viewModelScope.launch {
                    _authEvents.emit(OverTime)
                }
            }

            override fun onPassed(result: String?, token: String?) {
                FaceCheckLogHolder.LOGGER.d(
                    tag,
                    "onPassed result = ${result}"
                )

                // Detection stops as soon as a passing result arrives, before the result is sent
                // for authentication.
                detector.stopDetect()

                Analytics.getInstance().trackApmMonitor(
                    "alive_check",
                    "face_check",
                    "Detect OnPassed"
                ) {}

                // Passed is emitted on viewModelScope while faceAuth runs on the IO dispatcher;
                // the two coroutines are not joined.
                viewModelScope.launch {
                    _authEvents.emit(Passed)
                }
                faceAuth(result ?: "", token ?: "")
            }

            override fun onError(code: Int, message: String?) {
                FaceCheckLogHolder.LOGGER.e(
                    tag,
                    "onError code :: $code ,msg :: $message"
                )

                Analytics.getInstance().trackApmMonitor(
                    "alive_check",
                    "face_check",
                    "Detect OnError"
                ) {
                    put("error_code", code.toString())
                    // A null message is recorded as "unknown".
                    put("error_message", message ?: "unknown")

                }

                viewModelScope.launch {
                    // A detector error emits the same EmptyState as a failed authentication.
                    _authEvents.emit(EmptyState)
                }
            }
        })
        // Detection starts right after setup, before onReady has reported.
        start()
    }

    fun start() {
        // startDetect runs at once on the calling thread; only the Start event goes through a
        // coroutine.
        detector.startDetect()
        viewModelScope.launch {
            _authEvents.emit(Start(timeoutMillis))
        }
    }

    fun recheck() {
        viewModelScope.launch {
            // Unlike start, startDetect here runs inside the coroutine, just before Recheck is
            // emitted.
            detector.startDetect()
            _authEvents.emit(Recheck(timeoutMillis))
        }
    }

    override fun onCleared() {
        // Detection is stopped before the detector is destroyed.
        detector.stopDetect()
        detector.destroy()
        super.onCleared()
    }
}
