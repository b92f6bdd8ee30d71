package track

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/** Marks when an action whose latency is measured (its scene) begins. */
class LatencyTracker private constructor() {
    enum class Scene { VIDEO_AUDIO_MIC }

    private val begins = ConcurrentHashMap<Scene, Long>()

    fun begin(scene: Scene) {
        begins[scene] = SystemClock.elapsedRealtime()
    }

    companion object {
        private val instance = LatencyTracker()

        fun getInstance(): LatencyTracker = instance
    }
}
