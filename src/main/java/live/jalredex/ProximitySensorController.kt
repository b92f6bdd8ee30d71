/*
 * Holds a proximity-screen-off wake lock while the proximity sensor reports a near object, and
 * drops it when the object moves away. start() registers for sensor events and creates the lock,
 * onSensorChanged acquires or releases it when the near state flips, and stop() unregisters and
 * releases it. If the sensor manager, power manager or proximity sensor is missing, start and stop
 * do nothing, and init sends analytics showing which of them are null.
 */
package live.jalredex

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager
import analytics.Analytics

class ProximitySensorController(private val mContext: Context) : SensorEventListener {
    companion object {
        private const val PROXIMITY_TYPE = Sensor.TYPE_PROXIMITY
    }
    private val tag = ProximitySensorController::class.java.simpleName
    private var sensorManager: SensorManager? = null
    private var powerManager: PowerManager? = null
    private var proximitySensor: Sensor? = null
    /**
     * Last near or far state; only a change from it acquires or releases the lock, so repeated
     * readings on the same side do nothing.
     */
    private var isNear = false
    private var wakeLock: PowerManager.WakeLock? = null

    init {
        sensorManager = mContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        powerManager = mContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
        sensorManager?.let {
            proximitySensor = it.getDefaultSensor(PROXIMITY_TYPE)
        }
        if (!isAvailable()) {
            Analytics.instance().track("/live/1v1/proximity/sensor") {
                put("sensor", sensorManager == null)
                put("power", powerManager == null)
                put("proximity", proximitySensor == null)
            }
        }
    }

    internal fun createWakeLock() {
        if (wakeLock == null) {
            wakeLock = powerManager?.newWakeLock(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "TAG:velralix")?.apply {
                // Not reference counted, so one release() frees the lock however many times
                // acquire() ran.
                setReferenceCounted(false)
            }
        }
    }

    internal fun releaseWakeLockIfHeld() {
        wakeLock?.let {
            if (it.isHeld) {
                wakeLock?.release()
            }
        }
    }

    fun start() {
        if (isAvailable()) {
            sensorManager?.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
            createWakeLock()
        }
    }

    fun stop() {
        if (isAvailable()) {
            sensorManager?.unregisterListener(this)
            releaseWakeLockIfHeld()
        }
    }

    fun isAvailable(): Boolean {
        return sensorManager != null && powerManager != null && proximitySensor != null
    }

    fun acquireWakeLock() {
        wakeLock?.let {
            if (!it.isHeld) {
                // The timeout lets the lock expire on its own after an hour if neither a far
                // reading nor stop() releases it first.
                wakeLock?.acquire(60 * 60 * 1000L /* 1 hour */)
            }
        }

    }

    fun releaseWakeLock() {
        wakeLock?.let {
            if (it.isHeld) {
                wakeLock?.release()
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event ?: return
        val proximitySensor = this.proximitySensor ?: return
        if (event.sensor.type == Sensor.TYPE_PROXIMITY) {
            val maxRange = proximitySensor.maximumRange
            // A missing value falls back to maxRange, which counts as far; with maxRange 5.0, a
            // reading of 0.0 is near and 5.0 is far.
            val sensorValue = event.values.getOrNull(0) ?: maxRange
            // A reading below the maximum range means something is close to the sensor
            val nearNow = sensorValue < maxRange
            if (nearNow != isNear) {
                isNear = nearNow
                if (isNear) {
                    acquireWakeLock()
                } else {
                    releaseWakeLock()
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored; only onSensorChanged drives the lock.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

}
