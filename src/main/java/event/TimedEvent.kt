package event

import app.util.timing.ElapsedTimer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * 计时事件。
 *
 * @property durationKey 持续时间键值。
 * @property enabled 是否属于前置事件。
 * @property timer 计时器。
 * @property startTime 最近一次读取的计时器数值。
 */
open class TimedEvent(
    name: String?,
    val durationKey: String? = "duration",
    duration: Long = TimeUnit.SECONDS.toMillis(1),
    var enabled: Boolean = false
) : TrackEvent(name) {
    /**
     * The timer is built from duration, which defaults to 1000 ms.
     */
    var timer = ElapsedTimer(duration)
    var startTime = AtomicLong(0)

    /**
     * The pre-event state comes from enabled, which defaults to false, not from the parent's
     * preEvent flag.
     */
    override fun isPreEvent(): Boolean {
        return enabled
    }

    /**
     * 读取计时器数值并写入 [durationKey] 属性。
     */
    fun start(): TimedEvent {
        // startTime is always updated. If durationKey is null or blank, the reading is not stored.
        startTime.set(timer.elapsedUnits())
        setLong(durationKey, startTime.get())
        return this
    }

    fun stop() {
        timer.start()
    }
}
