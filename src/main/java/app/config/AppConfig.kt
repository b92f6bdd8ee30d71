package app.config

/**
 * The RTC data source's settings: whether audio is on, the interval of the speaking reports (0 takes
 * the default, 400 ms) and the volume above which a member counts as speaking.
 */
object AppConfig {
    class ConfigProvider {
        val audioEnabled: Boolean = true
        val liveEnabled: Boolean = true
        val reportIntervalMs: Long = 0L
        val volumeThreshold: Int = 0
        /** Above 0, an audience member may not open their mic (the answer carries the value). */
        val micRestriction: Int = 0
    }

    val configProvider = ConfigProvider()
}
